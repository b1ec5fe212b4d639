/*
 * Holds a pair of doubles, m and c, both zero by default.
 */
package garreza;

class AdvanceLine {
    public double m,c;

    public AdvanceLine() {
        m=0;
        c=0;
    }

    public AdvanceLine(double m, double c){
        this.m=m;
        this.c=c;
    }
}
