/*
 * Flattens an android Path into a float array of (progress, x, y) triples, where progress is the
 * fraction 0..1 of total path length. From API 26 it delegates to Path.approximate; on older
 * versions it first sums contour lengths with PathMeasure, then walks the path in evenly spaced
 * steps, merging runs of collinear samples and refilling dropped samples where a run ends at a
 * bend. addPoint appends one triple and isCollinear tests tangent and offset against a small
 * threshold.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PathUtils2 {
  /**
   * Tolerance used both for comparing tangent components and for the cross-product distance test
   * in isCollinear.
   */
  private static final float APPROXIMATION_THRESHOLD = 0.0001f;
  /**
   * Upper bound on sample count whatever the step; e.g. a 1000px path with step 1 would otherwise
   * need 1001 samples.
   */
  private static final int STEP_MIN = 100;
  public static float[] approximatePath(Path path, float step) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return PathApproximatorApi26.approximate(path, step);
    }
    PathMeasure pathMeasure = new PathMeasure(path, false);
    List<Float> partLengths = new ArrayList<>();
    // partLengths holds cumulative lengths starting at 0, so two contours of 30 and 70 give [0,
    // 30, 100].
    partLengths.add(0f);
    float pathLength = 0f;
    do {
      float partLength = pathMeasure.getLength();
      pathLength += partLength;
      partLengths.add(pathLength);
    } while (pathMeasure.nextContour());
    // The first pass moved to the last contour, so a fresh PathMeasure is needed to start again at
    // the first contour.
    pathMeasure = new PathMeasure(path, false);

    // This approximation will take every step pixels across the path, capped at STEP_MIN steps.
    int steps = (int) (pathLength / step) + 1;
    steps = Math.min(STEP_MIN, steps);
    List<Float> points = new ArrayList<>(steps * 3);

    float[] pathPoint = new float[2];
    // With one contour partLengths has 2 entries, so 100 steps on a 97px path give a 1px
    // increment.
    float stepIncr = pathLength / (steps - 1 - partLengths.size());
    float currentDistance = 0;
    int partLengthsIndex = 0;
    float[] lastTangent = new float[2];
    float[] tangent = new float[2];
    boolean lastPointIsCollinear = false;
    for (int i = 0; i < steps; i++) {
      // Distance is taken relative to the start of the current contour, which is what getPosTan
      // measures from after nextContour.
      float distance = currentDistance - partLengths.get(partLengthsIndex);
      pathMeasure.getPosTan(distance, pathPoint, tangent);

      int lastPointIndex = points.size() - 1;
      boolean isCollinear = false;
      // A sample counts as collinear when its tangent matches the previous one and it lies on the
      // line through the last stored point along that tangent; the first sample never does.
      if (i > 0
          && isCollinear(
          tangent,
          lastTangent,
          pathPoint[0],
          pathPoint[1],
          points.get(lastPointIndex - 1),
          points.get(lastPointIndex))) {
        isCollinear = true;
        if (lastPointIsCollinear) {
          // If the point before this point was also collinear, there is no value in keeping it
          // since the two sides are already collinear for the current interpolated range.
          points.set(
              lastPointIndex - 2, currentDistance / pathLength);
          points.set(lastPointIndex - 1, pathPoint[0]);
          points.set(lastPointIndex, pathPoint[1]);
        } else {
          // The first collinear sample of a run is appended, so later samples in the same run can
          // overwrite it in place.
          addPoint(points, currentDistance / pathLength, pathPoint[0], pathPoint[1]);
        }
      } else {
        // Counts samples not stored because they were merged into a collinear run, e.g. at i = 10
        // with 7 triples stored, 3 were dropped.
        int approximationCount = i - points.size() / 3;
        if (approximationCount > 0 && lastPointIsCollinear) {
          // Some points along the curve were skipped. Recalculate the interpolated path to ensure
          // they are included in the approximation.
          float approximationDistance = (points.get(points.size() - 3)) * pathLength;
          // Refills with at most 4 subdivisions per step: with stepIncr 2 and 3 dropped samples
          // the increment is 2/3.
          float approximationIncr = stepIncr / Math.min(approximationCount, 4);
          while ((approximationDistance += approximationIncr) < currentDistance) {
            float skippedDistance = approximationDistance - partLengths.get(partLengthsIndex);
            pathMeasure.getPosTan(skippedDistance, pathPoint, tangent);
            addPoint(points, approximationDistance / pathLength, pathPoint[0], pathPoint[1]);
          }
          // The refill loop overwrote pathPoint and tangent, so the current sample is measured
          // again before storing; this also leaves tangent correct for lastTangent below.
          pathMeasure.getPosTan(distance, pathPoint, tangent);
          addPoint(points, currentDistance / pathLength, pathPoint[0], pathPoint[1]);
        } else {
          addPoint(points, currentDistance / pathLength, pathPoint[0], pathPoint[1]);
        }
      }
      lastPointIsCollinear = isCollinear;
      currentDistance += stepIncr;

      // Handle any extra parts
      if (partLengthsIndex + 1 < partLengths.size()
          && currentDistance > partLengths.get(partLengthsIndex + 1)) {
        float remainingDistance = partLengths.get(partLengthsIndex + 1) - partLengths.get(partLengthsIndex);
        pathMeasure.getPosTan(remainingDistance, pathPoint, tangent);
        float lengthAtPartIndex = partLengths.get(partLengthsIndex + 1);
        addPoint(points, lengthAtPartIndex / pathLength, pathPoint[0], pathPoint[1]);
        partLengthsIndex++;
        pathMeasure.nextContour();
      }

      lastTangent[0] = tangent[0];
      lastTangent[1] = tangent[1];

      // Because stepIncr divides by less than steps - 1, the distance can pass the total before i
      // reaches steps, and this exits early.
      if (currentDistance > pathLength) {
        break;
      }
    }

    // Unboxes the list into the flat result array, three floats per stored point.
    float[] pointsArray = new float[points.size()];
    for (int i = 0; i < points.size(); i++) {
      pointsArray[i] = points.get(i);
    }
    return pointsArray;
  }


  /**
   * The index arithmetic in approximatePath relies on the list length staying a multiple of 3.
   */
  public static void addPoint(List<Float> points, float progress, float x, float y) {
    points.add(progress);
    points.add(x);
    points.add(y);
  }

  public static boolean isCollinear(
      float[] thisTangent, float[] lastTangent, float thisX, float thisY, float cachedX, float cachedY) {
    // Each tangent component must differ from the previous by no more than the threshold before
    // position is checked.
    if (Math.abs(thisTangent[0] - lastTangent[0]) > APPROXIMATION_THRESHOLD
        || Math.abs(thisTangent[1] - lastTangent[1]) > APPROXIMATION_THRESHOLD) {
      return false;
    }
    // The 2D cross product of offset and tangent measures distance off the tangent line: tangent
    // (1,0) with offset (5, 0.00005) gives 0.00005, which counts as collinear.
    float dx = thisX - cachedX;
    float dy = thisY - cachedY;
    return Math.abs(dx * thisTangent[1] - dy * thisTangent[0]) < APPROXIMATION_THRESHOLD;
  }

  /**
   * Keeps the API 26 call Path.approximate in its own class, reached from approximatePath only
   * after its SDK check.
   */
  public static class PathApproximatorApi26 {
    public static float[] approximate(Path path, float step) {
      return path.approximate(step);
    }
  }
}
