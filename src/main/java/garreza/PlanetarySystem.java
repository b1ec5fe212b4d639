/*
 * Simulates the Sun and eight planets as a gravitating N-body system in the frame of their common
 * centre of gravity (CG), and draws it. The constructor builds the bodies, shifts their start
 * states into the CG frame and calls reset(). reset() restores that state, clears the logs and the
 * search flags, and seeds the accelerations. Each update() samples orbital angles to time
 * revolutions and find perihelia and aphelia, then advances velocities and positions by dT,
 * recomputes accelerations and feeds the traces. draw() projects positions with a rotation and a
 * roll, and renders grid, axes, bodies, labels and traces according to mainpanel.chosenRange.
 */
package garreza;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Locale;

/**
 * Works closely with mainpanel: it reads its range, scale, flags and clock, and on every reset it
 * replaces its two log windows.
 */
public class PlanetarySystem {
    
    //Newton's Constant of Gravitation:
    public static final double G = 6.674128e-11 ;
    //Mass of the Sun:
    public static final double Ms = 1.98847e30 ;
    //Radius of the Sun:
    public static final double Rsun = 6.9551e8 ;
    //A day:
    public static final double day = 3600.0 * 24.0 ;
    //An Earth year:
    public static final double year = 3.1558149764e7 ;
    //The Astronomical Unit (AU):
    public static final double AU = 1.49597870691e11 ;
    //Speed of light:
    public static final double c = 2.99792458e8 ;
   
    
    /**
     * Fixed step for the integration in update(). The constructor also uses it to compute the
     * final updatePeriod values, so changing it later leaves the trace spacing based on the old
     * step.
     */
    double dT = 5.0 ;  // Time step per iteration in seconds
    
     //Nr of planets:
    private final int nrPlanets = 9 ;
    
    // Main Panel:
    public MainPanel mainpanel ;
    
    // Data Log: 
    public DataLog[] log ;
    
    // Planets:
    public Planet[] planet ;
    
    //  Positions, velocities and accelerations relative to the CG:
    private final Vector3[] P0 ;  //initial positions
    private final Vector3[] V0 ;  //initial velocities
    /**
     * Mass-weighted mean of every body's start position; it is subtracted from each start position
     * to give P0.
     */
    private final Vector3 R ; //initial position of CG
    /**
     * Momentum of indices 1 to 8 divided by the total mass of all nine bodies; it is subtracted
     * from each start velocity to give V0.
     */
    private final Vector3 Vr ; // initial velocity of CG
    /**
     * Rebuilt from P0 on each reset() and advanced in update(); draw() and the traces read these
     * CG-frame positions.
     */
    public Vector3[] P ;   //actual positions
    public Vector3[] V ;   //actual velocities
    /**
     * Holds the accelerations for the current P and V. update() applies them before recomputing
     * them, so reset() must fill them before the first step.
     */
    public Vector3[] A ;  //actual accelerations 
    /**
     * Built once in the constructor; each reset() copies them into perihelion[] and writes them
     * into the first log entry.
     */
    public final Vector3[] initPerihelion ;  //position of the initial perihelion
    public final Vector3[] initAphelion ;   //position of the initial aphelion 
    /**
     * Sun-relative and tilted by the planet's An and -In, like pos[]; replaced each time update()
     * confirms a new perihelion.
     */
    public Vector3[] perihelion ;   //position of latest perihelion
    public Vector3[] aphelion ;   //position of latest aphelion
    /**
     * Unlike perihelion[], these are CG-frame positions, shifted each step by the Sun's velocity
     * times dT and read by drawMercurAxis().
     */
    public Vector3[] perCG ;   //position of latest perihelion
    public Vector3[] aphCG ;   //position of latest aphelion
    public double roll = 0.0 ;  // roll angle 
    public double rotangle = 0.0 ; // rotation angle
    
    // Trace update rates:
    private final int updatesPerCycle ;
    /**
     * Number of steps skipped between trace samples, per body, derived from planet[i].P, dT and
     * updatesPerCycle.
     */
    private final long[] updatePeriod ;
    private long[] traceCounter ;
    /**
     * Runs 1 to 999, then 0, in update(); the divisors there decide which planets are sampled on a
     * given step.
     */
    private int percounter = 0 ;
    
    // Screen traces:
    Trace[] trace ;
    
    // Computation of the perihelion precession:
    private double [] angle ;  // The angle of a current planet with respect to the Sun
    private double [] perIniAngle ;   // The angle of the perihelion
    private double [] aphIniAngle ;   // The angle of the aphelion
    /**
     * Negative offsets in degrees, so each search window opens slightly before the expected
     * longitude.
     */
    private double [] deltaPer ;    // Planet specific window of angles in which to search for perihelion.
    private double [] deltaAph ;    // Planet specific window of angles in which to search for aphelion.
    private boolean [] inPCycle ;  // A switch while on a perihelion cycle
    private boolean [] inACycle ;  // A switch while on an aphelion cycle
    /**
     * perDetected and apDetected alternate: confirming a perihelion arms the aphelion search and
     * the reverse. Exactly one of them is false at any time, so at most one search runs and both
     * can share prevCG and prevR.
     */
    private boolean [] perDetected ;  // A switch to mark that the latest perihelion has been registered
    private boolean [] apDetected ;  // A switch to mark that the latest aphelion has been registered
    private double [] r ;  // The radial distance oif the planet from the Sun at a given instant
    private double[] prevR ;  // The radial distance oif the planet from the Sun at the previous instant
    private Vector3[] prevCG ;  // Position of the CG in a previous step
    private Vector3[] pos ; // planet's position relative to the Sun, in its orbital plane
    
    //orbital time of each planet:
    private double[] orbitalTime ; 
    /**
     * prevTime is the simulation time of the last counted crossing of periodAngle; lastIndex
     * counts those crossings since reset.
     */
    private double[] prevTime ;
    private int[] lastIndex ;
    /**
     * Reference longitude 5 degrees below planet[i].Lp; each upward crossing counted in update()
     * closes one revolution for orbitalTime.
     */
    private final double[] periodAngle ;  
    private boolean[] isPassed ;
    private boolean[] wasPassed ;
    
    //Constructor:
    public PlanetarySystem(MainPanel mp) {
        
        mainpanel = mp ;
        
        // Set the planets (including the Sun)
        planet = new Planet[nrPlanets] ;
        // Index 0 is the Sun, with zero for every orbital argument; most per-planet loops below
        // start at 1.
        planet[0] = new Planet(this,MainPanel.SunColor,Ms,0.,0.,0.,0.,0.,0.,0.) ;   // The Sun
        planet[1] = new Planet(this,MainPanel.MercuryColor,
                3.301132e23, 
                7.6005316224e6, 
                57.909082898e9, 
                0.2056317525, 
                7.00498625, 
                252.25090552, 
                48.33089307, 
                77.45611905) ;  // Mercury
        planet[2] = new Planet(this,MainPanel.VenusColor,
                4.867453e24, 
                1.9414218240000002e7, 
                108.20860089e9, 
                0.0067718819, 
                3.39466189, 
                181.97980085, 
                76.67992021, 
                131.56370683) ;  // Venus
        planet[3] = new Planet(this,MainPanel.EarthColor,
                6.045809e24, 
                3.15581497635456e7, 
                149.59802296e9, 
                0.0167086171, 
                0., 
                100.46645683, 
                0., 
                102.93734811) ;  // Earth
        planet[4] = new Planet(this,MainPanel.MarsColor,
                6.417094e23, 
                5.9355210239999995e7, 
                227.93918518e9, 
                0.0934006199, 
                1.84972648, 
                355.43299958, 
                49.55809338, 
                336.06023393) ;  // Mars
        planet[5] = new Planet(this,MainPanel.JupiterColor,
                1.898575e27, 
                3.743356896e8, 
                778.29836219e9, 
                0.0484948797, 
                1.30326677, 
                34.35151874, 
                100.4644084,
                14.33132397) ;  // Jupiter
        planet[6] = new Planet(this,MainPanel.SaturnColor,
                5.684754e26, 
                9.29596608e8, 
                1429.39406978e9, 
                0.0555085865, 
                2.48887811, 
                50.0774443, 
                113.66550444, 
                93.05674441) ;  // Saturn
        planet[7] = new Planet(this,MainPanel.UranusColor,
                8.68216e25, 
                2.65121856e9, 
                2875.03860901e9, 
                0.0462958986, 
                0.77319617, 
                314.05500511, 
                74.00594768, 
                173.00515919) ;  // Uranus
        planet[8] = new Planet(this,MainPanel.NeptuneColor,
                1.0243380e26, 
                5.2003296e9, 
                4504.44976162e9, 
                0.0094557470, 
                1.76995221, 
                304.34866548, 
                131.78405718, 
                48.12369043) ;  // Neptune
        
        // Data Logs:
        
        log = new DataLog[8] ;
        // Capacities differ per planet. log[0] is never created and index 8 has no log, which
        // matches the 1 to 7 range used in reset() and update().
        log[1] = new DataLog(50000) ; // Mercury
        log[2] = new DataLog(17000) ; // Venus
        log[3] = new DataLog(11000) ; // Earth
        log[4] = new DataLog(5500) ;  // Mars
        log[5] = new DataLog(1000) ;  // Jupiter
        log[6] = new DataLog(500) ;   // Saturn
        log[7] = new DataLog(150) ;   // Uranus
        
        // Traces
        
        updatesPerCycle = 1000 ;
        
        updatePeriod = new long[nrPlanets] ;
        traceCounter = new long[nrPlanets] ;
        
        // The Sun gets a fixed period of 100000 steps instead of one derived from an orbit.
        updatePeriod[0] = 100000 ;
        traceCounter[0] = 0 ;
        for (int i=1 ; i<nrPlanets ; i++){                
                // For Mercury, 7.6005316224e6 / 5 gives 1520106 steps, and dividing by 1000 gives
                // 1520. updateTrace() then samples it once every 1521 steps, about 1000 points per
                // planet[1].P.
                updatePeriod[i] = (long)(planet[i].P/dT)/updatesPerCycle ;
                traceCounter[i] = 0 ;
        }
        
        trace = new Trace[nrPlanets] ;
        for (int i=1 ; i<nrPlanets ; i++){
                trace[i] = new Trace(this,planet[i].col,updatesPerCycle) ;
        }
        // The Sun's trace holds ten times as many points as each planet's.
        trace[0] = new Trace(this,MainPanel.SunTraceColor,10*updatesPerCycle) ;
        
        perihelion = new Vector3[nrPlanets] ;
        aphelion = new Vector3[nrPlanets] ;
        perCG = new Vector3[nrPlanets] ;
        aphCG = new Vector3[nrPlanets] ;
        prevCG = new Vector3[nrPlanets] ;
        angle = new double[nrPlanets] ;
        perIniAngle = new double[nrPlanets] ;
        aphIniAngle = new double[nrPlanets] ;
        deltaPer = new double[nrPlanets] ;
        deltaAph = new double[nrPlanets] ;
        inPCycle = new boolean[nrPlanets] ;
        inACycle = new boolean[nrPlanets] ;
        perDetected = new boolean[nrPlanets] ;
        apDetected = new boolean[nrPlanets] ;
        r = new double[nrPlanets] ;
        prevR = new double[nrPlanets] ;
        pos = new Vector3[nrPlanets] ;
        orbitalTime = new double[nrPlanets] ;
        prevTime = new double[nrPlanets] ;
        lastIndex = new int[nrPlanets] ;
        isPassed = new boolean[nrPlanets] ;
        wasPassed = new boolean[nrPlanets] ;
        
        initPerihelion = new Vector3[nrPlanets] ;
        initAphelion = new Vector3[nrPlanets] ;
        periodAngle = new double[nrPlanets] ;
        for (int i=1 ; i<nrPlanets ; i++){
            initPerihelion[i] = new Vector3(planet[i].Dp,0.0,0.0).rotate(planet[i].Lp) ;
            // The aphelion longitude is 180 degrees from Lp, wrapped into [0, 360); a value of 252
            // gives 72.
            double a = planet[i].Lp+180.0 ;
            if (a >= 360.0) a -= 360.0 ;
            initAphelion[i] = new Vector3(planet[i].Da,0.0,0.0).rotate(a) ;
            periodAngle[i] = planet[i].Lp - 5 ; 
        }
        
       // Set the CG reference system:
        Vector3 r = new Vector3() ;
        // The Sun is included here, so R is the mass-weighted centre of all nine bodies.
        double Mtot = 0.0 ;
        for (int i=0 ; i<nrPlanets ; i++){
            r = r.add(planet[i].Ps0.mult(planet[i].M)) ;
            Mtot += planet[i].M ;
        }
        R = (r.mult(1.0/Mtot)) ;  //The initial position of the CG
        
        Vector3 v = new Vector3() ;
        for (int i=1 ; i<nrPlanets ; i++){
            v = v.add(planet[i].Vs0.mult(planet[i].M)) ;
        }
        Vr = v.mult(1.0/Mtot) ;  //The initial velocity of the CG
        
        // Initial positions:
        P0 = new Vector3[nrPlanets] ;
        V0 = new Vector3[nrPlanets] ;     
        for (int i=0 ; i<nrPlanets ; i++){
            // Every body, the Sun included, is shifted so that the simulation runs relative to the
            // CG.
            P0[i] = planet[i].Ps0.sub(R) ;
            V0[i] = planet[i].Vs0.sub(Vr) ;
        }
        
        // reset() needs P0, V0, initPerihelion, the logs and the traces, so it must stay the last
        // step.
        reset() ;
    }
    
    //
    // Acceleration on planet i due to the Sun, including relativistic corrections:
    //
    private Vector3 accPlanetSun(int i) {
        // Uses position and velocity relative to the Sun, not to the CG.
        Vector3 v = V[i].sub(V[0]) ;
        Vector3 rr = P[i].sub(P[0]) ;
        double rm = rr.mag() ;
        Vector3 ru = rr.unit() ;
        double vm = v.mag() ;
        Vector3 vu = v.unit() ;
        double m = planet[0].M ;
        // Newtonian pull -Gm/r^2 along the radial unit vector, scaled by 1 - 4Gm/(r c^2) +
        // v^2/c^2, plus 4Gm v^2 (ru·vu)/(r^2 c^2) along the velocity direction, which equals 4Gm
        // (ru·v) v/(r^2 c^2). At r = 5.8e10 m, Gm/(r c^2) is about 2.5e-8, so the corrections are
        // tiny next to the Newtonian term.
        return 
            ru.mult(
                -(PlanetarySystem.G*m/(rm*rm))*
                (1.0 - 4.0*(PlanetarySystem.G*m/(rm*c*c)) + (vm*vm)/(c*c))
            ).add(
            vu.mult(ru.dot(vu)).mult(4.0*PlanetarySystem.G*m*(vm*vm/(rm*rm*c*c)))
            ) ;
    }
    
    //
    // Acceleration on the Sun, computed from each planet's acceleration:
    //
    private Vector3 accSun() {
        // Reaction on the Sun: each planet's Sun-induced acceleration is scaled by -m_i/M_sun, so
        // M_sun times a_sun equals minus the sum of m_i times a_i over those terms.
        Vector3 a = new Vector3() ;
        for (int i=1 ; i<nrPlanets ; i++) {
            a = a.add(accPlanetSun(i).mult(-planet[i].M/planet[0].M)) ; 
        }
        return a ;
    }
    
    //
    // Extra acceleration on any Planet due to all others:
    //
    private Vector3 accPlanetPlanets(int i) {
        // Newtonian only, summed over indices 1 to 8 and skipping j == i; the Sun's pull comes
        // from accPlanetSun(), so it is not counted twice.
        Vector3 a = new Vector3() ;
         for (int j=1 ; j<nrPlanets ; j++){
            Vector3 v = P[j].sub(P[i]) ;
            Vector3 u = v.unit() ;            
            if (i != j ) {
                // Each term points from planet i toward planet j with magnitude G m_j / d^2.
                a = a.add(u.mult(G*planet[j].M/(v.mag()*v.mag()))) ;
            }
        } 
        return a ;
    }   
    
    //
    // Reset the System:
    //
    final void reset() {
        
        percounter = 0 ;
        
        // Search ranges for perihelia and aphelia, in degrees:
        deltaPer[1] = -0.0030 ;   // MERCURY
        deltaAph[1] = -0.0020 ;    
        deltaPer[2] = -0.4500 ;   // VENUS
        deltaAph[2] = -0.5500 ;           
        deltaPer[3] = -0.1500 ;    // EARTH
        deltaAph[3] = -0.1500 ;   
        deltaPer[4] = -0.2000 ;      // MARS
        deltaAph[4] = -0.2500 ;   
        deltaPer[5] = -1.5000 ;     // JUPITER
        deltaAph[5] = -1.5000 ;   
        deltaPer[6] = -2.5000 ;     // SATURN
        deltaAph[6] = -2.5000 ;   
        deltaPer[7] = -3.0000 ;      // URANUS
        deltaAph[7] = -3.0000 ;  
        
        // Restores the detection state of each planet from 1 to 8. perDetected starts false and
        // apDetected true, so the first search after a reset looks for a perihelion.
        for (int i=1 ; i<nrPlanets ; i++){
            perihelion[i] = new Vector3(initPerihelion[i]) ;
            aphelion[i] = new Vector3(initAphelion[i]) ;
            angle[i] = 0 ;
            // Search windows open just before the initial perihelion and aphelion longitudes;
            // Mercury's perihelion window opens 0.003 degrees early.
            perIniAngle[i] = initPerihelion[i].longitude()+deltaPer[i] ; 
            aphIniAngle[i] = initAphelion[i].longitude()+deltaAph[i] ; 
            inPCycle[i] = false ; 
            inACycle[i] = false ; 
            perDetected[i] = false ; // i.e. we start not at perihelion
            apDetected[i] = true ; // i.e. we start not at aphelion 
            r[i] = 0 ; 
            prevR[i] = 0 ; 
            pos[i] = new Vector3() ;
            // orbitalTime starts at planet[i].P, the value that is logged until a measured
            // revolution replaces it.
            orbitalTime[i] = planet[i].P ; 
            prevTime[i] = 0 ; 
            lastIndex[i] = 0 ;
            isPassed[i] = false ;
            wasPassed[i] = false ;
        }
        
        // Data Log:
             
         for (int i=1 ; i<nrPlanets-1 ; i++){
             // Each log is emptied, then seeded with a time-zero entry holding planet[i].P and the
             // initial perihelion and aphelion.
             log[i].clear() ;
             log[i].put(0.,planet[i].P,initPerihelion[i],initAphelion[i]) ;
         }
         
        // Reset Traces        
 
        for (int i=0 ; i<nrPlanets ; i++){
                traceCounter[i] = 0 ;
        }
        
        // Fresh arrays, so each run restarts from the CG-frame start state computed in the
        // constructor.
        P = new Vector3[nrPlanets] ;
        V = new Vector3[nrPlanets] ;     
        for (int i=0 ; i<nrPlanets ; i++){
            P[i] = P0[i] ;
            V[i] = V0[i] ;
        }
        
        A = new Vector3[nrPlanets] ;
        // Seeds the accelerations for the start state, because update() applies A before
        // recomputing it.
        A[0] = accSun() ;
        for (int k=1 ; k<nrPlanets ; k++){
            A[k] = accPlanetSun(k).add(accPlanetPlanets(k)) ;
        }
        
        // Precession Log Panel:
        if (mainpanel.perAdvanceLogWindow != null) mainpanel.perAdvanceLogWindow.dispose() ;
        mainpanel.perAdvanceLogWindow = new PerAdvanceLogWindow(this) ; 
        // The log windows are rebuilt on each reset, and the old ones disposed. update() calls
        // them at every perihelion, so they must exist before the first step.
        mainpanel.perAdvanceLogWindow.setVisible(false) ;
        
        //Planet Log Panel:
        if (mainpanel.planetLogWindow != null) mainpanel.planetLogWindow.dispose() ;
        mainpanel.planetLogWindow = new PlanetLogWindow(this) ; 
        mainpanel.planetLogWindow.setVisible(false) ;
        
        for (int i=1 ; i<nrPlanets ; i++){
            // perCG and aphCG start at planet[i].Pp0. While either is zero, drawMercurAxis() draws
            // nothing and update() does not shift it.
            perCG[i] = new Vector3(planet[i].Pp0) ;
            aphCG[i] = new Vector3(planet[i].Pp0) ;
            prevCG[i] = new Vector3() ;   
        }
    
        // Reset Traces
        for (int i=0 ; i<nrPlanets ; i++){
            trace[i].reset() ;
        } 
    }
    
    //
    // Update of all physical variables:
    //
    public void update() {

        // incTime(dT) runs before detection, so every mainpanel.secs read below is taken after
        // that call.
        mainpanel.incTime(dT) ;
        
        percounter++ ;
        // 1000 is a multiple of every divisor below, so each planet's sampling pattern repeats
        // exactly every 1000 steps.
        if (percounter >= 1000) percounter = 0 ;
        
        for (int i=1 ; i<nrPlanets-1 ; i++){
            // Sampling rates fall outward: Mercury every step, then Venus every 2nd, Earth every
            // 4th, Mars every 10th, Jupiter every 50th, Saturn every 200th and Uranus every 500th.
            // With dT = 5 s, Uranus is checked every 2500 s.
            if (i==1 || 
              (i==2 && percounter % 2 == 0) ||
              (i==3 && percounter % 4 == 0) ||
              (i==4 && percounter % 10 == 0) ||
              (i==5 && percounter % 50 == 0) ||
              (i==6 && percounter % 200 == 0) ||
              (i==7 && percounter % 500 == 0) 
            ) {
            
                // Sun-relative position tilted by the planet's An and -In; its longitude is the
                // angle used by every test below.
                pos[i] = (P[i].sub(P[0])).tilt(planet[i].An,-planet[i].In) ;
                angle[i] = pos[i].longitude() ;
                isPassed[i] = angle[i] > periodAngle[i] ;
                
                // Counts only the false-to-true edge, and only within 0.1 degree above
                // periodAngle. A planet starting at 200 degrees with periodAngle 72 has isPassed
                // true while wasPassed is still false, and the 0.1 limit keeps that from counting.
                // The 360-to-0 wrap turns isPassed false and is ignored too.
                if (isPassed[i] && !wasPassed[i] && angle[i] < periodAngle[i] + 0.1) {       
                    
                    // The first crossing has no earlier time to subtract, so planet[i].P is kept;
                    // later crossings store the time since the previous one.
                    if (lastIndex[i]==0) {
                        orbitalTime[i] = planet[i].P ;
                    }
                    else {
                        orbitalTime[i] = mainpanel.secs - prevTime[i] ;
                    }
                    prevTime[i] = mainpanel.secs ; 
                    lastIndex[i]++ ;                
                }
                
                wasPassed[i] = isPassed[i] ;            
             
                // Test if we are at an incipent perihelial cycle, also if  
                //  we have not been at the perihelia cycle recently 
                if (angle[i] > perIniAngle[i] && angle[i] < perIniAngle[i] + 1.0 ){  
                    // The window is 1 degree wide, starting at perIniAngle. A cycle starts only if
                    // none is running and the last event was an aphelion; it records the current
                    // position and distance as the first sample.
                    if ( !inPCycle[i] && !perDetected[i] ) {
                        inPCycle[i] =true ;
                        prevCG[i] = P[i] ;
                        prevR[i] = pos[i].mag() ;
                    }
                }        
                if ( inPCycle[i] ) {
                    r[i] = pos[i].mag() ;
                    // The distance has stopped falling, so the previous sample, still held in
                    // prevCG, was the closest one and becomes the perihelion.
                    if ( r[i] > prevR[i] ) {
                        perDetected[i] = true ;
                        apDetected[i] = false ;
                        inPCycle[i] = false ;
                        perCG[i] = prevCG[i] ;
                        perihelion[i] = (perCG[i].sub(P[0])).tilt(planet[i].An,-planet[i].In) ;

                        // Logged together with the latest aphelion, so each entry pairs a new
                        // perihelion with the aphelion before it.
                        log[i].put(mainpanel.secs,orbitalTime[i],perihelion[i],aphelion[i]) ;
                        // The next window is placed at the perihelion just found plus deltaPer, so
                        // it follows the precession; a negative result is wrapped by adding 360.
                        perIniAngle[i] = (perCG[i].sub(P[0])).tilt(planet[i].An,-planet[i].In).longitude()+deltaPer[i] ;   
                        if (perIniAngle[i] < 0.0 ) perIniAngle[i] += 360.0 ;
                        // Update Precession Log Panel:
                        mainpanel.perAdvanceLogWindow.update(i) ;
                        // Update Planet Log Panel:
                        mainpanel.planetLogWindow.update(i) ;
                    }     
                    // Refreshed on every sample in the cycle, so each comparison is against the
                    // immediately preceding sample.
                    prevCG[i] = P[i] ;
                    prevR[i] = r[i] ;
                }
                
                // Test if we are at an incipent aphelial cycle, also if  
                //  we have not been at the aphelia cycle recently     
                if (angle[i] > aphIniAngle[i] && angle[i] < aphIniAngle[i] + 1.0 ){ 
                    // Mirrors the perihelion search: a cycle starts in the aphelion window only if
                    // the last event was a perihelion.
                    if ( !inACycle[i] && !apDetected[i] ) {
                        inACycle[i] =true ;
                        prevCG[i] = P[i] ;
                        prevR[i] = pos[i].mag() ;
                    }
                }                 
                if ( inACycle[i] ) {
                    r[i] = pos[i].mag() ;
                    // The first fall in distance marks the previous sample as the aphelion. Unlike
                    // a perihelion, nothing is logged and the log windows are not updated.
                    if ( r[i] < prevR[i] ) {
                        apDetected[i] = true ;
                        perDetected[i] = false ;
                        inACycle[i] = false ;
                        aphCG[i] = prevCG[i] ;
                        aphelion[i] = (aphCG[i].sub(P[0])).tilt(planet[i].An,-planet[i].In) ;
                        aphIniAngle[i] = aphelion[i].longitude()+deltaAph[i] ;
                        if (aphIniAngle[i] < 0.0 ) aphIniAngle[i] += 360.0 ;
                    }     
                    prevCG[i] = P[i] ;  
                    prevR[i] = r[i] ;
                }            
            }
        }
      
        //Move the perihelion and aphelion points along with the Sun
        for (int i=1 ; i<nrPlanets ; i++){
            // Moves the stored CG-frame points by the Sun's velocity times dT. Points equal to
            // zero are left as they are, which keeps drawMercurAxis() returning early.
            if (!perCG[i].isZero()) perCG[i] = perCG[i].add(V[0].mult(dT)) ;
            if (!aphCG[i].isZero()) aphCG[i] = aphCG[i].add(V[0].mult(dT)) ;
         }
        
        // Update velocities & positions:
        
        for (int i=0 ; i<nrPlanets ; i++){
            // Velocity first, then position from the new velocity (semi-implicit Euler); swapping
            // the two lines changes the integration scheme.
            V[i] = V[i].add(A[i].mult(dT)) ;
            P[i] = P[i].add(V[i].mult(dT)) ;
        }
        
        // Update accelerations:
        
        A[0] = accSun() ;
        for (int i=1 ; i<nrPlanets ; i++){
            A[i] = accPlanetSun(i).add(accPlanetPlanets(i)) ;
        }
        
        // Update Traces
        
        updateTrace() ;
    }
    
    //
    // Update traces:
    //
    public void updateTrace(){        
        for (int i=0 ; i<nrPlanets ; i++){
            // A counter at zero takes a sample and reloads updatePeriod[i]; otherwise it counts
            // down. Each body is therefore sampled once every updatePeriod[i]+1 calls, the Sun
            // every 100001.
            if (traceCounter[i]==0) {
                trace[i].update(P[i]) ;
                traceCounter[i] = updatePeriod[i] ;
            }
            else {
                traceCounter[i]-- ;
            }
        }         
    }
    
    //
    //Draw all planets, rotated around the observer's vertical axis & then tilted along the x-axis...
    //
    public void draw(Graphics g, double rot, double roll) {
        

        // The grid and axes are drawn first so that bodies and traces paint over them.
        if (mainpanel.showGrid) drawGrid(g,rot,roll) ;
        drawAxes(g,rot,roll) ;
        
        // Each body is rotated by rot and tilted at 180 by roll, the same transform used for the
        // axes and Mercury's line; its x and y are then divided by maxDistance to get panel units.
        Vector3[] disP = new Vector3[nrPlanets] ;
        for (int i=0 ; i<nrPlanets ; i++) {
            disP[i] = new Vector3(P[i].rotate(rot).tilt(180.0,roll)) ;
        }
        
        //Rescale planets in case of overlap:
        double rs = 0.0 ;  //radius of Sun
        double rt = 0.0 ;  //radius of tiny planets
        double rg = 0.0 ;  //radius of other planets
        
        // Radii are in panel units. Only ranges 3 and 4 set rg, which is used for the four
        // outermost planets; any other value leaves a radius at zero.
        switch(mainpanel.chosenRange){
        case 0:
            // Range 0 draws the Sun at true scale; a maxDistance of 7e9 m gives a radius of about
            // 0.1.
            rs = (Rsun/mainpanel.maxDistance) ; //real size of the Sun!
            break ;
        case 1:
            rs = (Rsun/mainpanel.maxDistance) ;
            rt = 0.01 ;
            break ;      
        case 2:
            rs = 0.015 ;
            rt = 0.01 ;
            break;
        case 3:
            rs = 0.007 ;
            rt = 0.006 ;
            rg = 0.01 ;
            break;
        case 4:
            rs = 0.006 ;
            rt = 0.005 ;
            rg = 0.01 ;
            break ; 
        }
        
        if (mainpanel.chosenRange == 0) {
            // Ten grid rings span maxDistance, so one division is maxDistance/10 metres, printed
            // in km as maxDistance/10000; 1e10 m prints 1000000 km.
            String str = String.format(Locale.ENGLISH,"%10.0f km per radial division",mainpanel.maxDistance/10000.0) ;
             mainpanel.drawText(g,Color.black,str,0.3,1.0,0.5) ;
        }
        else {
            // The same division in AU is maxDistance/(10·AU); a maxDistance of 4.5e12 m prints
            // 3.01.
            String str = String.format(Locale.ENGLISH,"%5.2f AU per radial division",mainpanel.maxDistance/1.49597870691e12) ;
             mainpanel.drawText(g,Color.black,str,0.3,1.0,0.5) ;
        }
        mainpanel.drawText(g,Color.black,"The CG inertial frame",-0.8,1.0,0.5) ;
        
        double x = (disP[0].X() / mainpanel.maxDistance) ;
        double y = (disP[0].Y() / mainpanel.maxDistance) ;
        mainpanel.fillCircle(g,planet[0].col,x,y,rs) ;  //The Sun

        if ( mainpanel.traceIsOn ) {
            // The Sun's trace is shown only at range 0, Mercury's axis lines only at ranges up to
            // 2.
            if (mainpanel.chosenRange == 0) trace[0].draw(g,rot,roll) ;
            if (mainpanel.chosenRange <= 2) drawMercurAxis(g,rot,roll) ;
        }
        
        // Each higher range adds planets: Mercury from 1; Venus, Earth and Mars from 2; Jupiter
        // from 3; Saturn, Uranus and Neptune from 4.
        if (mainpanel.chosenRange >0) {
            
            double x0 = disP[0].X() / mainpanel.maxDistance ;
            double y0 = disP[0].Y() / mainpanel.maxDistance ;
            x = (disP[1].X() / mainpanel.maxDistance) ;
            y = (disP[1].Y() / mainpanel.maxDistance ) ;
            mainpanel.fillCircle(g,planet[1].col,x,y,rt) ;              //Mercury
            // The inner bodies get symbols and a legend along the left edge only up to range 3;
            // the outer planets draw theirs at every range that shows them.
            if (mainpanel.chosenRange <= 3) {
                mainpanel.drawText(g,planet[0].col,"\u2609",x0+rt+0.002,y0+rt,0.3) ;  //Sun
                mainpanel.drawText(g,planet[1].col,"\u263f",x+rt+0.001,y-rt,0.3) ;  //Mercury
                mainpanel.drawText(g,planet[0].col,"\u2609",-1.05,1.05,0.4) ;  //Sun-text-for-color
                mainpanel.drawText(g,planet[0].col,"Sun",-1.00,1.05,0.3) ;  //Sun-text-for-color
                mainpanel.drawText(g,planet[1].col,"\u263f",-1.05,1.0,0.4) ; 
                mainpanel.drawText(g,planet[1].col,"Mercury",-1.00,1.0,0.3) ;  //Mercury-text-for-color
                
            }
            if ( mainpanel.traceIsOn ) {
                trace[1].draw(g,rot,roll) ;
            }
        }
        
        if (mainpanel.chosenRange >1) {
            x = (disP[2].X() / mainpanel.maxDistance) ;
            y = (disP[2].Y() / mainpanel.maxDistance ) ;
            mainpanel.fillCircle(g,planet[2].col,x,y,rt) ;           //Venus
            if (mainpanel.chosenRange <= 3) {
                mainpanel.drawText(g,planet[2].col,"\u2640",x+rt+0.001,y-rt,0.25) ;  //Venus
                mainpanel.drawText(g,planet[2].col,"\u2640",-1.05,0.95,0.3) ;  //Venus-text-for-color
                mainpanel.drawText(g,planet[2].col,"Venus",-1.00,0.95,0.3) ;  //Venus-text-for-color
            }
            if ( mainpanel.traceIsOn ) {
                trace[2].draw(g,rot,roll) ;
            }
            x = (disP[3].X() / mainpanel.maxDistance) ;
            y = (disP[3].Y() / mainpanel.maxDistance ) ;
            mainpanel.fillCircle(g,planet[3].col,x,y,rt) ;           //Earth
            if (mainpanel.chosenRange <= 3) {
                mainpanel.drawText(g,planet[3].col,"\uD83D\uDF28",x+rt+0.001,y-rt,0.4) ;  //Earth
                mainpanel.drawText(g,planet[3].col,"\uD83D\uDF28",-1.05,0.9,0.4) ;  //Earth-text-for-color
                mainpanel.drawText(g,planet[3].col,"Earth",-1.0,0.9,0.3) ;  //Earth-text-for-color
            }
            if ( mainpanel.traceIsOn ) {
                trace[3].draw(g,rot,roll) ;
            }
            x = (disP[4].X() / mainpanel.maxDistance) ;
            y = (disP[4].Y() / mainpanel.maxDistance ) ;
            mainpanel.fillCircle(g,planet[4].col,x,y,rt) ;      //Mars
            if (mainpanel.chosenRange <= 3) {
                mainpanel.drawText(g,planet[4].col,"\u2642",x+rt+0.001,y-rt,0.25) ;  //Mars
                mainpanel.drawText(g,planet[4].col,"\u2642",-1.05,0.85,0.3) ;  //Mars-text-for-color
                mainpanel.drawText(g,planet[4].col,"Mars",-1.00,0.85,0.3) ;  //Mars-text-for-color
            }
            if ( mainpanel.traceIsOn ) {
                trace[4].draw(g,rot,roll) ;
            }
        }
            
        if (mainpanel.chosenRange >2) {

            x = (disP[5].X() / mainpanel.maxDistance) ;
            y = (disP[5].Y() / mainpanel.maxDistance ) ;
            mainpanel.drawText(g,planet[5].col,"\u2643",x+rt+0.003,y-rt-0.002,0.35) ;  //Jupiter
            mainpanel.fillCircle(g,planet[5].col,x,y,rg) ;             //Jupiter
            mainpanel.drawText(g,planet[5].col,"\u2643",-1.05,0.8,0.35) ;
            mainpanel.drawText(g,planet[5].col,"Jupiter",-1.00,0.8,0.3) ;  //Jupiter-text-for-color
            if ( mainpanel.traceIsOn ) {
                trace[5].draw(g,rot,roll) ;
            }
        }

        if (mainpanel.chosenRange >3) {
                
            x = (disP[6].X() / mainpanel.maxDistance) ;
            y = (disP[6].Y() / mainpanel.maxDistance ) ;
            mainpanel.drawText(g,planet[6].col,"\u2644",x+rt+0.003,y-rt-0.002,0.35) ;  //Saturn
            mainpanel.fillCircle(g,planet[6].col,x,y,rg) ;             //Saturn
            mainpanel.drawText(g,planet[6].col,"\u2644",-1.05,0.75,0.35) ;
            mainpanel.drawText(g,planet[6].col,"Saturn",-1.00,0.75,0.3) ;  //Saturn-text-for-color
            if ( mainpanel.traceIsOn ) {
                trace[6].draw(g,rot,roll) ;
            }

            x = (disP[7].X() / mainpanel.maxDistance) ;
            y = (disP[7].Y() / mainpanel.maxDistance ) ;
            mainpanel.drawText(g,planet[7].col,"\u26E2",x+rt+0.003,y-rt-0.002,0.35) ;  //Uranus
            mainpanel.fillCircle(g,planet[7].col,x,y,rg) ;             //Uranus
            mainpanel.drawText(g,planet[7].col,"\u26E2",-1.05,0.7,0.35) ;
            mainpanel.drawText(g,planet[7].col,"Uranus",-1.00,0.7,0.3) ;  //Uranus-text-for-color
            if ( mainpanel.traceIsOn ) {
                trace[7].draw(g,rot,roll) ;
            }
            
            x = (disP[8].X() / mainpanel.maxDistance) ;
            y = (disP[8].Y() / mainpanel.maxDistance ) ;
            mainpanel.drawText(g,planet[8].col,"\u2646",x+rt+0.003,y-rt-0.002,0.35) ;
            mainpanel.fillCircle(g,planet[8].col,x,y,rg) ;             //Neptune
            mainpanel.drawText(g,planet[8].col,"\u2646",-1.05,0.65,0.35) ;
            mainpanel.drawText(g,planet[8].col,"Neptune",-1.00,0.65,0.3) ;  //Neptune-text-for-color
            if ( mainpanel.traceIsOn ) {
                trace[8].draw(g,rot,roll) ;
            }           
        }      
    }
    
    // Draw the axes of the CG frame:
    
    private void drawAxes(Graphics g, double rot, double roll) {

        // Axis end points and label positions, before rotation and tilt:
        
        Vector3 posX = new Vector3(1.01,0.0,0.0) ;
        // Positive ends sit at 1.01, just past the outermost grid ring of radius 1.0, with the
        // labels slightly further out.
        Vector3 negX = new Vector3(-1.0,0.0,0.0) ;
        Vector3 posY = new Vector3(0.0,1.01,0.0) ;
        Vector3 negY = new Vector3(0.0,-1.0,0.0) ;
        Vector3 posZ = new Vector3(0.0,0.0,1.01) ;
        Vector3 negZ = new Vector3(0.0,0.0,-1.0) ;
        Vector3 Xtext = new Vector3(1.02,-0.015,0.0) ;
        Vector3 aries = new Vector3(1.06,-0.014,0.0) ;
        Vector3 Ytext = new Vector3(-0.015,1.02,0.0) ;
        Vector3 Ztext = new Vector3(-0.015,0.0,1.02) ;

        // Same rotate-then-tilt as draw(), but the points are already in panel units, so there is
        // no division by maxDistance.
        posX = (posX.rotate(rot).tilt(180.0, roll)) ;
        negX = (negX.rotate(rot).tilt(180.0, roll)) ;
        posY = (posY.rotate(rot).tilt(180.0, roll)) ;
        negY = (negY.rotate(rot).tilt(180.0, roll)) ;
        posZ = (posZ.rotate(rot).tilt(180.0, roll)) ;
        negZ = (negZ.rotate(rot).tilt(180.0, roll)) ;
        Xtext = (Xtext.rotate(rot).tilt(180.0, roll)) ;
        aries = (aries.rotate(rot).tilt(180.0, roll)) ;
        Ytext = (Ytext.rotate(rot).tilt(180.0, roll)) ;
        Ztext = (Ztext.rotate(rot).tilt(180.0, roll)) ;

        double x1 = negX.X() ; 
        double x2 = posX.X() ; 
        double y1 = negX.Y() ; 
        double y2 = posX.Y() ; 
        double x3 = aries.X() ; 
        double y3 = aries.Y() ;
        double xt = Xtext.X() ; 
        double yt = Xtext.Y() ; 
        mainpanel.drawLine(g,Color.black,x1,y1,x2,y2) ;
        mainpanel.drawText(g,Color.black,"X",xt,yt,0.4) ;
        mainpanel.drawText(g,Color.black,"\u2648",x3,y3,0.4) ;

        x1 = negY.X() ; 
        x2 = posY.X() ; 
        y1 = negY.Y() ; 
        y2 = posY.Y() ; 
        xt = Ytext.X() ; 
        yt = Ytext.Y() ; 
        mainpanel.drawLine(g,Color.black,x1,y1,x2,y2) ;
        mainpanel.drawText(g,Color.black,"Y",xt,yt,0.4) ;

        // Z is drawn only with a nonzero roll; at roll 0, drawGrid() shows the XY rings
        // unflattened, a view along Z.
        if (roll != 0.0) {            
        x1 = negZ.X() ; 
        x2 = posZ.X() ; 
        y1 = negZ.Y() ; 
        y2 = posZ.Y() ; 
        xt = Ztext.X() ; 
        yt = Ztext.Y() ; 
        mainpanel.drawLine(g,Color.black,x1,y1,x2,y2) ;
        mainpanel.drawText(g,Color.black,"Z",xt,yt,0.4) ; 
        }   
    }    
    
    // Draw Mercur's perihelion and aphelion axes in space:
    
    private void drawMercurAxis(Graphics g, double rot, double roll) { 

        // Returns until both stored points are non-zero, since there is nothing to connect yet.
        if (perCG[1].isZero() || aphCG[1].isZero()) return ;
        
        Vector3 disPerCG = new Vector3(perCG[1].rotate(rot).tilt(180.0, roll)) ;
        Vector3 disAphCG = new Vector3(aphCG[1].rotate(rot).tilt(180.0, roll)) ;
 
        // The major-axis line joins the CG-frame perihelion and aphelion points after the same
        // projection used for the bodies.
        double x1 = disPerCG.X() / mainpanel.maxDistance ;
        double y1 = disPerCG.Y() / mainpanel.maxDistance ; 
        double x2 = disAphCG.X() / mainpanel.maxDistance ;
        double y2 = disAphCG.Y() / mainpanel.maxDistance ; 
        
        mainpanel.drawLine(g,MainPanel.MercuryColor,x1,y1,x2,y2) ;
        
        // Draw the axis through the orbit's centre, perpendicular to the perihelion-aphelion axis:
        
        x1 = (perCG[1].X() / mainpanel.maxDistance) ;
        y1 = (perCG[1].Y() / mainpanel.maxDistance) ;
        double z1 = (perCG[1].Z() / mainpanel.maxDistance) ;
        x2 = (aphCG[1].X() / mainpanel.maxDistance) ;
        y2 = (aphCG[1].Y() / mainpanel.maxDistance) ;
        double z2 = (aphCG[1].Z() / mainpanel.maxDistance) ;
        // x3 lies the fraction (1+planet[1].e)/2 of the way from the aphelion point to the
        // perihelion point; a value of 0.2 gives 0.6.
        double x3 = x2 + (x1-x2)*(1.0+planet[1].e)/2.0 ; 
        double y3 = y2 + (y1-y2)*(1.0+planet[1].e)/2.0 ; 
        double z3 = z2 + (z1-z2)*(1.0+planet[1].e)/2.0 ; 
        
        // Both points are tilted by An and -In, as in update(), before the angle and length are
        // taken; they are already divided by maxDistance.
        Vector3 per = (new Vector3(x1,y1,z1)).tilt(planet[1].An, -planet[1].In) ;
        Vector3 centre = (new Vector3(x3,y3,z3)).tilt(planet[1].An, -planet[1].In) ;
        double ang = per.sub(centre).longitude() ;
        // Half the length of the second line is the distance from the perihelion point to x3,
        // times (1+planet[1].e).
        double mag = (per.sub(centre).mag())*(1.0+planet[1].e) ;
        Vector3 posA = new Vector3()  ;
        // posA and posB lie at ang+90 and ang-90 around x3. They are tilted back with +In, then
        // rotated and rolled like every other drawn point.
        posA.setSpher(mag,ang+90,0) ;
        posA = posA.add(centre).tilt(planet[1].An, planet[1].In).rotate(rot).tilt(180.0, roll)  ;
        Vector3 posB = new Vector3()  ;
        posB.setSpher(mag,ang-90,0) ;
        posB = posB.add(centre).tilt(planet[1].An, planet[1].In).rotate(rot).tilt(180.0, roll)  ;
        // No division by maxDistance here, since the components were scaled before tilting.
        x1 = posA.X() ;
        y1 = posA.Y() ;
        x2 = posB.X() ;
        y2 = posB.Y() ;
        mainpanel.drawLine(g,MainPanel.MercuryColor,x1,y1,x2,y2) ;
    }

    // Draw grid:
    private void drawGrid(Graphics g, double rot, double roll) {
        
        double r1 ;
        
        // Ten rings of radius 0.1 to 1.0, each drawn as a 1000-point polyline.
        int max = 1000 ;
        double dv = 2.0*Math.PI/max ;
        double [] x = new double[max] ;
        double [] y = new double[max] ;
        for (int n=1 ; n<=10 ;n++){
            r1 = n*0.1 ;
            for(int i=0 ; i<max ; i++){
                // Angles start at rot, converted from degrees to radians, and y is scaled by
                // cos(roll): a roll of 60 halves the ring height and 90 flattens it to a line.
                x[i] = r1*Math.cos(i*dv + rot * Math.PI/180.0) ;
                y[i] = r1*Math.sin(i*dv + rot * Math.PI/180.0) * Math.cos(roll * Math.PI/180.0);
            }
            mainpanel.drawPolyLine(g,Color.lightGray,x,y,max) ;
        } 
    }
}
