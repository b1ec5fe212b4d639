package garreza;

/**
 * Polynomial fits of orbital elements in t, the time in thousands of years; planet index must be
 * 1-8, index 0 is null.
 */
public class TimeVaryingData {

	// only use index 1 - 8 to maintain consistency with planet names in PlanetarySystem
	Poly[] a = new Poly[9];				// semimajor axis
	Poly[] lambda; 		// mean longitude 
	Poly[] e; 			// eccentricity
	Poly[] omega_;		// longitude of perihelion
	Poly[] i; 			// inclination
	Poly[] Omega;		// longitude of ascending node
	double[] advGR;		// GR perihelion advance (arcsec per century)
	double[] advNewton; 	// Newtonian precession

	/**
	 * Coefficients a0..a6 multiply t^0..t^6.
	 */
	private class Poly {

		private final double a0;
		private final double a1;
		private final double a2;
		private final double a3;
		private final double a4;
		private final double a5;
		private final double a6;

		public Poly (double a0, double a1, double a2, double a3, double a4, double a5, double a6) {
			this.a0 = a0;
			this.a1 = a1;
			this.a2 = a2;
			this.a3 = a3;
			this.a4 = a4;
			this.a5 = a5;
			this.a6 = a6;
		}
	}

	public TimeVaryingData() {

		// Semi major axis a(AU) polynomial fits
		// index 1 - 8 used for consistency with PlanetarySystem
		a[1] = new Poly(0.3870983098,0.0,0.0,0.0,0.0,0.0,0.0);
		a[2] = new Poly(0.72332982,0.0,0.0,0.0,0.0,0.0,0.0);
		a[3] = new Poly(1.0000010178,0.0,0.0,0.0,0.0,0.0,0.0);
		a[4] = new Poly(1.5236793419, 3e-10, 0.0, 0.0, 0.0, 0.0, 0.0);
		a[5] = new Poly(5.2026032092, 1.913200e-6, -3.90e-9, -6.0e-9, -1.0e-9, 0.1e-9, 0.0);
		a[6] = new Poly(9.5549091915, -21.3896e-6, 44.4e-9, 67.0e-9, 11.0e-9, -0.7e-9, -0.1e-9);
		a[7] = new Poly(19.2184460618, -0.3716e-6, 9.79e-8, 0.0, 0.0, 0.0, 0.0);
		a[8] = new Poly(30.1103868694, -1.6635e-6, 6.86e-8, 0.0, 0.0, 0.0, 0.0);

		// Mean longitude lamda(degrees) polynomial fits
		lambda = new Poly[9]; // lambda(degrees)
		lambda[1] = new Poly (252.25090552,5381016286.88982, -1.92789, 0.00639, 0.0,0.0,0.0);
		lambda[2] = new Poly (181.97980085,2106641364.33548, 0.59381, -0.00627, 0.0,0.0,0.0);
		lambda[3] = new Poly (100.46645683, 1295977422.83429, -2.04411, -0.00523, 0.0,0.0,0.0);
		lambda[4] = new Poly (355.43299958, 689050774.93988, 0.94264, -0.010430, 0.0,0.0,0.0);
		lambda[5] = new Poly (34.35151874, 109256603.77991, -30.60378, 0.05706, 0.04667, 0.00591, -0.00034);
		lambda[6] = new Poly (50.0774443, 43996098.55732, 75.61614, -0.16618, -0.11484, -0.01452, 0.00083);
		lambda[7] = new Poly (314.05500511, 15424811.93933, -1.75083, 0.02156,0.0,0.0,0.0);
		lambda[8] = new Poly (304.34866548, 7865503.20744, 0.21103, -0.008950,0.0,0.0,0.0);

		//	Eccentricity polynomial fits 
		e = new Poly[9]; // e
		e[1] = new Poly(0.2056317526, 0.0002040653, -2.8349e-6, -1.805e-7, 2.3e-9, -0.2e-9,0.0);
		e[2] = new Poly(0.0067719164, -0.0004776521, 9.8127e-6, 0.4639e-6, 0.0123e-6, -0.3e-9,0.0);
		e[3] = new Poly(0.0167086342, -0.0004203654, -12.6734e-6, 0.1444e-6, -0.2e-9, 0.3e-9,0.0);
		e[4] = new Poly(0.0934006477, 0.0009048438, -8.0641e-6, -0.2519e-6, 0.0124e-6, -1e-9,0.0);
		e[5] = new Poly(0.0484979255, 0.0016322542, -47.1366e-6, -2.0063e-6, 0.1018e-6, -2.1e-9, 0.1e-9);
		e[6] = new Poly(0.0555481426, -0.0034664062, -64.3639e-6, 3.3956e-6, -0.0219e-6, -0.3e-9, 0.6e-9);
		e[7] = new Poly(0.0463812221, -0.0002729293, 7.8913e-6, 0.2447e-6, -0.0171e-6, 0.0,0.0);
		e[8] = new Poly(0.009455747, 0.0000603263, 0.0, -0.0483e-6, 0.0,0.0,0.0);

		//	Longitude of perihelion (degrees) polynomial fits
		omega_ = new Poly[9];
		omega_[1] = new Poly(77.45611904, 5719.11590, -4.83016, -0.02464, -0.00016, 0.00004 ,0.0);
		omega_[2] = new Poly(131.563703, 175.48640, -498.48184, -20.50042, -0.72432, 0.00224,0.0);
		omega_[3] = new Poly(102.93734808, 11612.35290, 53.27577, -0.14095, 0.11440, 0.00478,0.0);
		omega_[4] = new Poly(336.06023395, 15980.45908, -62.32800, 1.86464, -0.04603, -0.00164,0.0);
		omega_[5] = new Poly(14.33120687, 7758.75163, 259.95938, -16.14731, 0.74704, -0.02087, -0.00016);
		omega_[6] = new Poly(93.05723748, 20395.49439, 190.25952, 17.68303, 1.23148, 0.10310, 0.00702);
		omega_[7] = new Poly(173.00529106, 3215.56238, -34.09288, 1.48909, 0.06600,0.0,0.0);
		omega_[8] = new Poly(48.12027554, 1050.71912, 27.39717,0,0,0,0);

		//	Inclination i(degrees) polynomial fits
		i = new Poly[9]; // i(degrees)
		i[1] = new Poly(7.00498625, -214.25629, 0.28977, 0.15421, -0.00169, -0.00002,0.0);
		i[2] = new Poly(3.39466189, -30.84437, -11.67836, 0.03338, 0.00269, 0.00004,0.0);
		i[3] = new Poly(0.0, 469.97289, -3.35053, -0.12374, 0.00027, -0.00001, 0.00001);
		i[4] = new Poly(1.84972648, -293.31722, -8.11830, -0.10326, -0.00153, 0.00048,0.0);
		i[5] = new Poly(1.30326698, -71.55890, 11.95297, 0.34909, -0.02710, -0.00124, 0.00003);
		i[6] = new Poly(2.48887878, 91.85195, -17.66225, 0.06105, 0.02638, -0.00152, -0.00012);
		i[7] = new Poly(0.77319689, -60.72723, 1.257590, 0.05808, 0.00031,0.0,0.0);
		i[8] = new Poly(1.76995259, 8.12333, 0.08135, -0.00046,0.0,0.0,0.0);

		//		Longitude of the ascending node (degrees)	
		Omega = new Poly[9]; // Omega(degrees)
		Omega[1] = new Poly(48.33089304, -4515.21727, -31.79892, -0.71933, 0.01242,0.0,0.0);
		Omega[2] = new Poly(76.67992019, -10008.48154, -51.32614, -0.58910, -0.04665,0.0,0.0);
		Omega[3] = new Poly(174.87317577, -8679.27034, 15.34191, 0.00532, -0.03734, -0.00073, 0.00004);
		Omega[4] = new Poly(49.55809321, -10620.90088, -230.57416, -7.06942, -0.68920, -0.05829,0.0);
		Omega[5] = new Poly(100.46440702, 6362.03561, 326.52178, -26.18091, -2.10322, 0.04453, 0.01154);
		Omega[6] = new Poly(113.66550252, -9240.19942, -66.23743, 1.72778, 0.26990, 0.03610, -0.00248);
		Omega[7] = new Poly(74.00595701, 2669.15033, 145.93964, 0.42917, -0.09120,0.0,0.0);
		Omega[8] = new Poly(131.78405702, -221.94322, -0.78728, -0.28070, 0.00049,0.0,0.0);

		// Planetary GR perihelion advance in arcsec per century
		advGR = new double[9];
		advGR[1] = 42.982717; 
		advGR[2] = 8.624984;
		advGR[3] = 3.838873;
		advGR[4] = 1.350975;
		advGR[5] = 0.0622760;
		advGR[6] = 0.0136740;
		advGR[7] = 0.0023820;
		advGR[8] = 0.0007740;

		// Linear rate of the Newtonian advance (perturbations)
		advNewton = new double[9];
		advNewton[1] = 5323.27283;
		// For 2-8 the linear Newtonian rate is the omega_ linear term, so newtonAdvance is the
		// omega_ polynomial without a0; Mercury uses its own rate in place of 5719.1159.
		advNewton[2] = omega_[2].a1; // Newtonian perturbations only also given by coefficients of omega_
		advNewton[3] = omega_[3].a1;
		advNewton[4] = omega_[4].a1;
		advNewton[5] = omega_[5].a1;
		advNewton[6] = omega_[6].a1;
		advNewton[7] = omega_[7].a1;
		advNewton[8] = omega_[8].a1;
	}


	// Longitude of perihelion in degrees for index planet and time tau in years
	public double lonPer(int planet, double tau) {

		final double c = 3600.0;	// conversion from arcseconds to degrees
		// e.g. tau = 250 yr gives t = 0.25.
		double t = 0.001 * tau;
		Poly x = omega_[planet];
		double lP = x.a0 + (x.a1 * t + x.a2 * t * t + x.a3 * t * t *t + x.a4 * t * t * t * t 
				+ x.a5 * t * t * t * t * t + x.a6 * t * t * t * t *t *t)/c;
		// A negative result is wrapped by a single turn only.
		if (lP < 0.0)
			lP += 360.0;
		return lP;
	}

	// Eccentricity for index planet and time tau in years
	public double eccen(int planet, double tau) {

		// Dimensionless.
		double t = 0.001 * tau;
		Poly x = e[planet];
		double ecc = x.a0 + x.a1 * t + x.a2 * t * t + x.a3 * t * t *t + x.a4 * t * t * t * t 
				+ x.a5 * t * t * t * t * t + x.a6 * t * t * t * t *t *t;
		return ecc;
	}

	// Semi major axis in AU for index planet and time tau in years
	public double semiMajAxis(int planet, double tau) {

		double t = 0.001 * tau;
		Poly x = a[planet];
		double sm = x.a0 + x.a1 * t + x.a2 * t * t + x.a3 * t * t *t + x.a4 * t * t * t * t 
				+ x.a5 * t * t * t * t * t + x.a6 * t * t * t * t *t *t;
		return sm;
	}

	// inclination for index planet and time tau in years
	public double inc(int planet, double tau) {

		double t = 0.001 * tau;
		Poly x = i[planet];
		double in = x.a0 + (x.a1 * t + x.a2 * t * t + x.a3 * t * t *t + x.a4 * t * t * t * t 
				+ x.a5 * t * t * t * t * t + x.a6 * t * t * t * t *t *t)/3600.0; // arcsec to degrees
		return in;
	}

	// Longitude of ascending node for index planet and time tau in years
	public double ascNode(int planet, double tau) {

		double t = 0.001 * tau; // t in units of 1000 yr
		Poly x = Omega[planet];
		double an = x.a0 + (x.a1 * t + x.a2 * t * t + x.a3 * t * t *t + x.a4 * t * t * t * t 
				+ x.a5 * t * t * t * t * t + x.a6 * t * t * t * t *t *t)/3600.0; // arcsec to degrees
		return an;
	}

	// Newtonian advance of the longitude of perihelion for index planet and time tau in years
	public double newtonAdvance(int planet, double tau) {

		double t = 0.001 * tau; // t in units of 1000 yr
		Poly x = omega_[planet];
		double adv = advNewton[planet] * t + x.a2 * t * t + x.a3 * t * t *t + x.a4 * t * t * t * t 
				+ x.a5 * t * t * t * t * t + x.a6 * t * t * t * t *t *t;
		return adv;
	}

	// GR plus Newtonian advance of the longitude of perihelion for index planet and time tau in years
	public double grAdvance(int planet, double tau) {

		// advGR is in arcsec per century, so the result is arcseconds over tau years.
		double grAdvGiven_tau = advGR[planet] * tau / 100.0; // rate per century scaled linearly to tau
		return grAdvGiven_tau + newtonAdvance(planet, tau);
	}

	/**
	 * Average advance rate in arcsec per century over t years; e.g. Mercury at t = 100 gives 42.98
	 * + 532.28 = 575.26.
	 */
	public double avrAdv(int planet, double t) {

		double avrRate;
		// Below 0.1 yr the rate at 0.1 yr is used, avoiding division by zero at t = 0.
		if (t < 0.1) { 
			avrRate = grAdvance(planet, 0.1)*1000.0; 
		}
		else {
			avrRate = grAdvance(planet, t)*100.0/t;
		}
		return avrRate;
	}
}
