package com.nokia.maps.core;

import com.nokia.maps.common.GeoCoordinate;

/**
 * Helpers for the Mercator projection used by the map. Longitude and latitude map to x and y in
 * about -1..1, where x = 1 is 180 degrees.
 */
public final class MapMath {
    public static final double LATITUDE_RANGE = 85.05113;

    public static final double PI_2 = Math.PI / 2.0;
    public static final double PI_4 = Math.PI / 4.0;

    /**
     * Rounds halves toward zero because the test is strict: 2.5 gives 2, -2.5 gives -2, 2.6 gives
     * 3.
     */
    public static int round(double val) {
        boolean isNegative = 0 > val;
        if (isNegative)
            val = -val;

        double floor = Math.floor(val);
        double n = val - floor;
        int x = (int) floor;
        if (0.5 < n)
            ++x;

        return isNegative ? -x : x;
    }

    /** Returns the natural logarithm (base e) of a <code>double</code> value. */
    public static double log(double a) {
        if (a <= 0.0) { // except for zero and negative numbers
            return Double.NaN; // log(0) is undefined so we give Not-a-Number
        } else {
            long bits, exponent;
            double fMant, fExp, t, t2, a1, a2;

            // To get the log we can break the number a into
            // log(a) = log(m) + log(2^e) = log(m) + e * log(2)
            // where 1 <= m < 2.
            // First separate out the exponent (which is just the binary exponent
            // with an offset correction)...
            bits = Double.doubleToLongBits(a); // get bit pattern
            exponent = ((bits >> 52) & 0x7ffL) - 1023; // get the true exponent e

            // ..and then the mantissa m. Clear the sign and exponent bits and
            // put in an exponent of 0 to keep it within the range 1<=m<2.
            bits = bits & 0xfffffffffffffL;
            fMant = Double.longBitsToDouble(bits | 0x3ff0000000000000L); // add
            // exponent
            // of (0x3ff...)
            // = 2^0

            // Rational approximation of log(m) in t = (m-1)/(m+1):
            // log(m) ~ t * p(t^2)/q(t^2)
            t = fMant - 1.0;
            // With m in [1, 2), t stays in [0, 1/3). For example, m = 1.5 gives t = 0.2.
            t = t / (fMant + 1.0);
            t2 = t * t;
            // Calculate p and q separately
            a1 = ((((0.42108737121797973 * t2) + -9.637690933686866) * t2) + 30.95729282153765) * t2
                    + -24.013917955921052;
            a2 = (((((t2 + -8.911109027983123) * t2) + 19.48096607008897) * t2) + -12.006958977960526);

            fExp = a1 / a2;

            // Example: a = 8 gives e = 3 and m = 1, so t = 0 and the result is 3 * ln 2, about
            // 2.079.
            return fExp * t + exponent * 0.6931471805599453;
        }
    }

    /**
     * Returns the exponential number <code>e</code> (i.e.,
     * 2.718...) raised to the power of a <code>double</code> value.
     */
    public static double exp(double x) {
        /*
         * Handle extreme values: beyond these the binary exponent leaves its 11-bit field
         */
        if (x < -708.39)
            return 0.0;
        else if (x > 709.78)
            return Double.POSITIVE_INFINITY; // overflow

        // Uses e^x = 2^(x * log2(e)). The integer part becomes the binary exponent and only the
        // fraction goes through the rational approximation.
        double x2 = x * 1.4426950408889634; // x mul by log_2(e)
        long exp2 = (long) Math.floor(x2);
        // Centres the fraction on zero, in [-0.5, 0.5), the range the approximation below is
        // written for.
        x = x2 - exp2 - 0.5;

        double z = x * x;
        double num = ((z * 60.61485330061081 + 30286.971697440364) * z + 2.080384346694663E6) * x;
        double den = ((z + 1749.2876890930763) * z) + 327725.15180829144;
        den = z * den + 6002720.360238832;
        x = 1.4142135623730951 * (den + num) / (den - num);

        // Writes the biased exp2 into the exponent field and keeps the mantissa of x. The result
        // is x * 2^exp2 only while x lies in [1, 2).
        return Double.longBitsToDouble(Double.doubleToLongBits(x) & 0xFFFFFFFFFFFFFL | ((exp2 + 1023) << 52));
    }

    /**
     * Returns the arc tangent of a value as an angle, expressed in radians.
     */
    public static double atan(double x) {
        // Uses atan(-x) = -atan(x), so the reduced function only sees non-negative arguments.
        if (x > 0.0)
            return atanRangeReduced(x);
        else
            return -atanRangeReduced(-x);
    }

    /**
     * Returns the arc tangent of y / x as an angle, expressed in radians.
     */
    public static double atan2(double y, double x) {
        // True when x is zero or negligible next to y, so the angle is taken as +/- pi/2. y = 0
        // with x = 0 gives +pi/2.
        if (y + x == y)
            return y >= 0 ? PI_2 : -PI_2;
        else if (x < 0.0)
            return y >= 0.0 ? Math.PI - atanRangeReduced(-y / x) : -Math.PI + atanRangeReduced(y / x);
        else
            return y > 0.0 ? atanRangeReduced(y / x) : -atanRangeReduced(-y / x);
    }

    /**
     * Returns the arc tangent of a non-negative value as an angle, expressed in radians.
     */
    private static double atanRangeReduced(double x) {
        // Keeps the series argument small. Large values use atan(x) = pi/2 - atan(1/x). Middle
        // values use atan(x) = pi/4 + atan((x - 1)/(x + 1)).
        if (x < 0.41421356237309503) {
            return atanSeries(x);
        } else if (x > 2.414213562373095) {
            return PI_2 - atanSeries(1.0 / x);
        } else {
            return PI_4 + atanSeries((x - 1) / (x + 1));
        }
    }

    /**
     * Returns the arc tangent of a value as an angle, expressed in radians over the range 0 to PI/8. This method is not described in the
     * J2SE specification. It is used by the atan method after a range reduction has been applied to extend the range to all values. It just
     * contains the arc tangent series expansion.
     */
    private static double atanSeries(double x) {
        double z = x * x;
        return ((((16.15364129822302 * z + 268.42548195503974) * z + 1153.029351540485) * z + 1780.406316433197)
                * z + 896.7859740366387)
                / (((((z + 58.95697050844462) * z + 536.2653740312153) * z + 1666.7838148816338) * z + 2079.33497444541)
                        * z + 896.7859740366387) * x;
    }

    /**
     * Returns the arc sine of an angle, in the range of -pi/2 through pi/2.
     */
    public static double asin(double a) {
        double angle = 0;
        boolean isNegative = (a < 0.0);

        if (isNegative)
            a = -a;

        // a == 1 is still allowed: sqrt(0) gives 0, and the a > 0.7 branch returns pi/2.
        if (a > 1.0)
            return Double.NaN; // arcsin not defined here
        else {
            // Above 0.7 the complementary form avoids dividing by sqrt(1 - a*a), which nears zero
            // as a nears 1.
            angle = (a > 0.7) ? PI_2 - atan(Math.sqrt(1.0 - a * a) / a) : atan(a / Math.sqrt(1.0 - a * a));

            return isNegative ? -angle : angle;
        }
    }

    public static double getYFromLatitude(double latitude) {
        // The clamp keeps tan finite and y within about -1..1, matching the x range.
        latitude = Math.min(LATITUDE_RANGE, Math.max(-LATITUDE_RANGE, latitude));
        // Example: latitude 0 gives tan(pi/4) = 1 and log 1 = 0, so y = 0.
        return log(Math.tan((90.0 + latitude) * 0.008726646259971648)) / Math.PI; // pi / 360
    }

    public static double getXFromLongitude(double longitude) {
        return longitude / 180.0;
    }

    public static double getLatitudeFromY(double y) {
        // Inverse of getYFromLatitude. y = 0 gives atan(1) = pi/4, so 360 * (pi/4) / pi - 90 = 0.
        // The input y is not clamped.
        return 360f * atan(exp(y * Math.PI)) / Math.PI - 90f;
    }

    public static double getLongitudeFromX(double x) {
        return x * 180f;
    }

    /**
     * Haversine distance between two coordinates.
     */
    public static double getDistance(final GeoCoordinate p1, final GeoCoordinate p2) {
        final double radius = 6371007.2; // mean Earth radius in meters
        final double dLat = Math.toRadians(p1.getLatitude() - p2.getLatitude());
        final double dLon = Math.toRadians(p1.getLongitude() - p2.getLongitude());

        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p1.getLatitude()))
                * Math.cos(Math.toRadians(p2.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);

        // a lies in [0, 1]. c is the central angle in radians, so d comes out in metres.
        final double c = 2f * MapMath.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
        final double d = radius * c;

        return d;
    }

    public static GeoCoordinate getDestinationPoint(final GeoCoordinate p, final double d, final double bearing) {
        final double radius = 6371007.2;

        // Angular distance in radians. d must use the same unit as radius, i.e. metres.
        final double dr = d / radius;
        final double bd = Math.toRadians(bearing);

        final double lat = Math.toRadians(p.getLatitude());
        final double lng = Math.toRadians(p.getLongitude());

        double lat2 = MapMath.asin(Math.sin(lat) * Math.cos(dr) + Math.cos(lat) * Math.sin(dr) * Math.cos(bd));

        // lng and the atan2 term each lie in [-pi, pi], so adding 3pi keeps the % operand
        // positive. The result lands in [-pi, pi). Example: a sum of 1.1pi becomes 4.1pi % 2pi =
        // 0.1pi, then -0.9pi.
        double lng2 = (lng + MapMath.atan2(Math.sin(bd) * Math.sin(dr) * Math.cos(lat), Math.cos(dr) - Math.sin(lat) * Math.sin(lat2))
                + Math.PI * 3) % (Math.PI * 2) - Math.PI;

        lat2 = Math.toDegrees(lat2);
        lng2 = Math.toDegrees(lng2);

        // Altitude is not computed, so it is given as NaN.
        return new GeoCoordinate(lat2, lng2, Float.NaN);
    }

    /**
     * Wraps v into the unit interval: 2.25 gives 0.25 and -0.25 gives 0.75. Negative whole numbers
     * give 1.0, not 0.0.
     */
    public static double modulorizeToUnity(double v) {
        boolean isNegative = 0.0 > v;
        if (isNegative)
            v = -v;

        double c = Math.floor(v);
        v = v - c;

        if (isNegative)
            return 1.0 - v;
        return v;

    }
}
