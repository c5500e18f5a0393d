/*
 * Tests two convex polygons for overlap by the separating axis method in integer arithmetic.
 * polygonsCollide builds one perpendicular axis per edge of each polygon with buildNormals,
 * projects both polygons on every axis and stops at the first axis whose intervals do not meet.
 * While scanning it keeps the axis with the smallest overlap in resultX, resultY and minDistance,
 * and computeAxes turns that into axisDirection and axisNormal. All inputs and results pass
 * through shared static fields, so each call overwrites the previous results.
 */
package com.garlevel.util;

public class PolygonOverlap {

    public static int resultX;
    public static int resultY;
    public static int minDistance;

    /**
     * Axis buffers: polyX and polyY receive the axes of the first polygon and normalX and normalY
     * those of the second, so each polygon may have at most five vertices.
     */
    public static int[] polyX = new int[5];
    public static int[] polyY = new int[5];
    private static int[] normalX = new int[5];
    private static int[] normalY = new int[5];

    private static int[] projectionA = new int[2];
    private static int[] projectionB = new int[2];
    private static int[] axisDirection = new int[2];
    public static int[] axisNormal = new int[2];

    /**
     * Returns the point's dot product with the axis divided by the axis length from
     * FixedMath.sqrt, with extra factors of 128 carried through the division for precision. A
     * zero-length axis leaves the raw dot product times 128, and a failing division is printed and
     * also leaves that unnormalized value.
     */
    static int projectDot(int x, int y, int axisX, int axisY) {
        int lenSq = (axisX * axisX) + (axisY * axisY);
        int magnitudeQ6 = (x * axisX + y * axisY) << 7;
        if (lenSq != 0) {
            try {
                magnitudeQ6 = (magnitudeQ6 / (FixedMath.sqrt(lenSq << 7) >> 7)) >> 7;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return magnitudeQ6;
    }

    private static void computeAxes() {
        // Length of the chosen axis; when it is zero the previous axisDirection and axisNormal
        // stay unchanged.
        int norm = FixedMath.sqrt(resultX * resultX + resultY * resultY << 7) >> 7;
        if (norm != 0) {
            // Half the signed overlap sets the vector length: with axis (0, 10) and minDistance -4
            // the scale is -2, giving axisDirection (0, -2) and axisNormal (0, 2) for an exact
            // root. The products are shifted left by 14, so they must still fit in an int.
            int scale = minDistance >> 1;
            axisDirection[0] = ((resultX * scale << 14) / norm) >> 14;
            axisDirection[1] = ((resultY * scale << 14) / norm) >> 14;
            int sx = -resultX;
            int sy = -resultY;
            axisNormal[0] = ((sx * scale << 14) / norm) >> 14;
            axisNormal[1] = ((sy * scale << 14) / norm) >> 14;
        }
    }

    static void projectPolygon(int n, int[] px, int[] py, int axisX, int axisY, int[] result) {
        int dot = projectDot(px[0], py[0], axisX, axisY);
        int minVal = dot;
        int maxVal = dot;
        // Starting again at vertex 0 repeats the first point, which changes nothing; only the
        // first n entries are read.
        for (int i = 0; i < n; i++) {
            dot = projectDot(px[i], py[i], axisX, axisY);
            if (dot < minVal) {
                minVal = dot;
            } else if (dot > maxVal) {
                maxVal = dot;
            }
        }
        result[0] = minVal;
        result[1] = maxVal;
    }

    public static boolean isInRange(int value, int[] range) {
        boolean inRange = true;
        int lo = range[0];
        int hi = range[1];
        int tmp;
        if (hi < lo) {
            tmp = lo;
            lo = hi;
            hi = tmp;
        }
        if (value < lo || value > hi) {
            inRange = false;
        }
        return inRange;
    }

    /**
     * Two closed intervals meet exactly when an endpoint of one lies in the other, so touching
     * intervals count as overlapping.
     */
    static boolean hasEndpointInside(int[] a, int[] b) {
        return isInRange(a[0], b) || isInRange(a[1], b) || isInRange(b[0], a) || isInRange(b[1], a);
    }

    public static boolean polygonsCollide(int[] polyXA, int[] polyYA, int[] polyXB, int[] polyYB) {
        // Any real overlap has a smaller magnitude than this start value, so the first axis tested
        // always becomes the candidate.
        minDistance = Integer.MAX_VALUE;
        int countA = buildNormals(polyXA, polyYA, polyX, polyY);
        int countB = buildNormals(polyXB, polyYB, normalX, normalY);
        int maxCount = countA > countB ? countA : countB;

        // Axes of both polygons are tested in one loop; returning false leaves resultX, resultY
        // and minDistance as the partial scan left them.
        for (int i = 0; i < maxCount; i++) {
            if (i < countA) {
                projectPolygon(countA, polyXA, polyYA, polyX[i], polyY[i], projectionA);
                projectPolygon(countB, polyXB, polyYB, polyX[i], polyY[i], projectionB);
                if (!hasEndpointInside(projectionA, projectionB)) {
                    return false;
                }

                int distance = axisOverlap(projectionA[0], projectionA[1], projectionB[0], projectionB[1]);
                if (Math.abs(distance) < Math.abs(minDistance)) {
                    resultX = polyX[i];
                    resultY = polyY[i];
                    minDistance = distance;
                }
            }

            if (i < countB) {
                projectPolygon(countA, polyXA, polyYA, normalX[i], normalY[i], projectionA);
                projectPolygon(countB, polyXB, polyYB, normalX[i], normalY[i], projectionB);
                if (!hasEndpointInside(projectionA, projectionB)) {
                    return false;
                }

                int distance = axisOverlap(projectionA[0], projectionA[1], projectionB[0], projectionB[1]);
                if (Math.abs(distance) < Math.abs(minDistance)) {
                    resultX = normalX[i];
                    resultY = normalY[i];
                    minDistance = distance;
                }
            }
        }

        computeAxes();
        return true;
    }

    private static int axisOverlap(int minA, int maxA, int minB, int maxB) {
        // Returns whichever push is shorter: for A = [0, 10] and B = [8, 20] the two values are 20
        // and -2, and since 20 >= 2 the result is -2.
        int overlapLeft = maxB - minA;
        int overlapRight = minB - maxA;
        return overlapLeft >= -overlapRight ? overlapRight : overlapLeft;
    }

    private static int buildNormals(int[] px, int[] py, int[] outX, int[] outY) {
        if(px.length!=1) {
            int lastIndex =px.length;
            for (int i = 0; i < lastIndex; i++) {
                // The last edge wraps back to vertex 0, and each edge (dx, dy) is rotated to (-dy,
                // dx), its perpendicular.
                int next = (i + 1 == lastIndex) ? 0 : i + 1;
                outX[i] = px[next] - px[i];
                outY[i] = py[next] - py[i];
                int tmp = -outY[i];
                outY[i] = outX[i];
                outX[i] = tmp;
            }
            return px.length;
         }
    else
     {
    // A single vertex gives one axis, the point itself rotated the same way.
    outX[0] = px[0];
    outY[0] = py[0];
    int tmp = -outY[0];
    outY[0] = outX[0];
    outX[0] = tmp;
    return px.length;
     }
    }
}
