package garreza;

import static java.lang.Math.*;

import java.awt.Color;

/**
 * Orbit built from classical elements in degrees, metres and seconds; all vectors are fixed at
 * construction from these.
 */
class Planet {

	public PlanetarySystem ps;	
	public final Color col;		
	public final double M;		// mass in kg
	public final double P;		// period in s
	public final double a;		// semi-major axis in m
	public final double e;		// eccentricity
	public final double Dp;		// Perihelion distance in m
	public final double Da;		// Aphelion distance in m
	public final double In;		// Inclination (polar angle between planet orbit and ecliptic, deg)
	public final double Am;		// Mean anomaly at epoch (deg)
	public final double An;		// Longitude of ascending node (deg)
	public final double Ap;		// Argument of perihelion (deg) = longitude of perihelion - longitude of ascending node
	public final double Lp;		// Planet's longitude of perihelion
	public final double Vp;		// Planet's velocity at perihelion (m/s)
	public final double T;		// true anomaly at epoch
	public final Vector3 Ps0;	// planet's initial position vector
	public final Vector3 Vs0;	// planet's initial velocity vector
	public final Vector3 Pp0;	// planet's perihelion position vector
	public final Vector3 Pa0;	// planet's aphelion position vector

	public Planet(PlanetarySystem ps, Color c, double mass, double per, double semi, double eccen, double incl,
			double meanlong, double longNode, double perihel) {

		this.ps = ps;
		col = c;
		M = mass;
		P = per;
		a = semi;
		e = eccen;
		In = incl;
		// Mean anomaly is mean longitude minus longitude of perihelion, moved into 0-360; e.g. 10
		// - 77 gives 293.
		if ((meanlong - perihel) >= 0.0)
			Am = meanlong - perihel;
		else
			Am = 360.0 + (meanlong - perihel);
		An = longNode;
		Lp = perihel;
		// e.g. a = 1e11 m, e = 0.2 gives Dp = 0.8e11 and Da = 1.2e11.
		Dp = a * (1.0 - e);
		Da = a * (1.0 + e);
		if ((Lp - An) >= 0.0)
			Ap = Lp - An;
		else
			Ap = 360 + (Lp - An);
		T = getTrueAnomaly();
		// Needs e < 1 and a > 0, or the vis-viva root is invalid; otherwise the velocity stays
		// zero.
		if ((Dp > 0.0) && (a > 0.0)) {
			// Vis-viva at perihelion, with the central mass plus the planet's mass.
			Vp = sqrt(PlanetarySystem.G * (PlanetarySystem.Ms + M) * (2.0 / Dp - 1.0 / a));
			Vector3 tmp = getInitialVelocity();
			tmp = tmp.rotate(Lp); // Rotate to perihelion longitude
			Vs0 = tmp.tilt(An, In); // Tilt to planet inclination & ascending node
		}
		else {
			Vp = 0.0;
			Vs0 = new Vector3();
		}
		// Position is built even when the velocity guard fails.
		Vector3 tmp = getInitialPosition();
		tmp = tmp.rotate(Lp);
		Ps0 = new Vector3(tmp.tilt(An, In));
		Pp0 = new Vector3(Dp, 0.0, 0.0).rotate(Lp).tilt(An, In);
		// Aphelion lies 180 degrees from perihelion longitude.
		double ang = Lp + 180.0;
		if (ang > 360.0)
			ang -= 360.0;
		Pa0 = new Vector3(Da, 0.0, 0.0).rotate(ang).tilt(An, In);
	}

	private double getTrueAnomaly() {

		double m = Am * PI / 180.0;
		// Series in e up to e cubed giving true from mean anomaly; accurate only for small e.
		double tA = m + (2.0 * e - e * e * e / 4.0) * sin(m) + 5.0 * e * e * sin(2.0 * m) / 4.0 + 13.0 * e * e * e
				* sin(3.0 * m) / 12.0;
		return tA * 180.0 / PI;
	}

	private double getInitialRadius() {

		double t = getTrueAnomaly() * PI / 180.0;
		// Conic radius at the true anomaly: r = a(1 - e^2) / (1 + e cos nu).
		return a * (1.0 - e * e) / (1.0 + e * cos(t));
	}

	private double getMagnitudeOfInitialVelocity() {

		// Vis-viva speed at the initial radius rather than at perihelion.
		return sqrt(PlanetarySystem.G * (PlanetarySystem.Ms + M) * (2.0 / getInitialRadius() - 1.0 / a));
	}

	private double getAngleOfInitialVelocity() {

		double rphi;
		double theta = getTrueAnomaly();
		double rtheta = theta * PI / 180.0;

		// Velocity direction in the orbit plane, picked per quadrant of the true anomaly; result
		// in degrees.
		if (theta <= 90.0)
			rphi = Math.atan2(cos(rtheta) + e, -sin(rtheta));
		else if (theta <= 180.0)
			rphi = PI - Math.atan2(cos(rtheta) + e, sin(rtheta));
		else if (theta < 270.0)
			rphi = PI + Math.atan2(-(cos(rtheta) + e), sin(rtheta));
		else
			rphi = PI + Math.atan2(-(cos(rtheta) + e), sin(rtheta));
		return rphi * 180.0 / PI;
	}

	private Vector3 getInitialPosition() {

		Vector3 p = new Vector3();
		p.setSpher(getInitialRadius(), getTrueAnomaly(), 0.0);
		return p;
	}

	private Vector3 getInitialVelocity() {

		Vector3 p = new Vector3();
		p.setSpher(getMagnitudeOfInitialVelocity(), getAngleOfInitialVelocity(), 0.0);
		return p;
	}
}
