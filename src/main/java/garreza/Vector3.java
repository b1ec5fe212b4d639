package garreza;

import static java.lang.Math.*;

/**
 * Cartesian vector; angles are in degrees. Every operation returns a new vector and leaves this
 * one alone, except setSpher, which sets it in place.
 */
class Vector3 {

	private double x;
	private double y;
	private double z;

	public Vector3() {
		this(0.0, 0.0, 0.0);
	}

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(Vector3 v) {
		this(v.x, v.y, v.z);
	}

	public double X() {return x;}

	public double Y() {return y;}

	public double Z() {return z;}

	public Vector3 add(Vector3 v) {
		return new Vector3(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 sub(Vector3 v) {
		return new Vector3(x - v.x, y - v.y, z - v.z);
	}

	public Vector3 mult(double f) {
		return new Vector3(f * x, f * y, f * z);
	}

	public double dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public double mag() {
		return sqrt(dot(this));
	}

	public Vector3 unit() {
		return mult(1.0 / mag());
	}

	public boolean isZero() {
		return x == 0.0 && y == 0.0 && z == 0.0;
	}

	// Angle in the XY plane from the X axis, counter-clockwise, in [0, 360).
	public double longitude() {
		double lon = toDegrees(atan2(y, x));
		if (lon < 0.0)
			lon += 360.0;
		return lon >= 360.0 ? 0.0 : lon;
	}

	// Angle above the XY plane, in [-90, 90].
	public double latitude() {
		return toDegrees(atan2(z, hypot(x, y)));
	}

	public void setSpher(double r, double longitude, double latitude) {
		double lon = toRadians(longitude);
		double lat = toRadians(latitude);
		x = r * cos(lat) * cos(lon);
		y = r * cos(lat) * sin(lon);
		z = r * sin(lat);
	}

	// Turns counter-clockwise about the Z axis, so (1, 0, 0).rotate(a) lies at longitude a.
	public Vector3 rotate(double angle) {
		double c = cos(toRadians(angle));
		double s = sin(toRadians(angle));
		return new Vector3(c * x - s * y, s * x + c * y, z);
	}

	/**
	 * Turns right-handed by angle about the line in the XY plane at longitude node, so a point 90
	 * degrees past the node rises to positive Z, and tilt(node, -angle) undoes tilt(node, angle).
	 */
	public Vector3 tilt(double node, double angle) {
		// Rotate the node onto the X axis, turn about X, and rotate back.
		Vector3 v = rotate(-node);
		double c = cos(toRadians(angle));
		double s = sin(toRadians(angle));
		return new Vector3(v.x, c * v.y - s * v.z, s * v.y + c * v.z).rotate(node);
	}
}
