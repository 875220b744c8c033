/*
 * Holds a float animation value with an optional end value, an interpolator and a reversing flag.
 * The static ofFloat factories build FloatValue, the concrete subclass here. With one argument it
 * stores only the start and stays disabled; with two it also stores the end and is enabled. A
 * later setValue sets the end and enables the value, and clone rebuilds the value through
 * whichever constructor matches its enabled state.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * Helper class for collecting value and type of the animation.
 * Usage is similar as is in common ValueAnimator (static method ofFloat()).
 */
public abstract class AnimatedValue<T> implements Cloneable {

    /**
     * Start value; getValue returns endValue instead, so read the start through getFloatValue.
     */
    public float floatValue;
    public Class<?> valueType;

    public boolean enabled = false;  // first set value will change to true

    public static AnimatedValue<Float> ofFloat(float value) {
        return new FloatValue(value);
    }

    public static AnimatedValue<Float> ofFloat(float from, float to) {
        return new FloatValue(from, to);
    }

    public ValueInterpolator interpolator = null;

    public boolean reversing;

    public float getFloatValue() {
        return floatValue;
    }


    public ValueInterpolator getInterpolator() {
        return interpolator;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public void setInterpolator(ValueInterpolator interpolator) {
        this.interpolator = interpolator;
    }


    public void setReversing(boolean reversing) {
        this.reversing = reversing;
    }

    public boolean isReversing() {
        return reversing;
    }

    @Override
    @SuppressLint("NoClone")
    public abstract AnimatedValue<T> clone();


    public abstract T getValue();

    public abstract void setValue(T value);


    /* Float Value class */
    public static class FloatValue extends AnimatedValue<Float> {
        public float endValue;


        public FloatValue(float value) {
            floatValue = value;

            valueType = float.class;
        }

        public FloatValue(float from, float to) {
            floatValue = from;
            endValue = to;

            valueType = float.class;
            enabled = true;
        }


        @Override
        public FloatValue clone() {
            // enabled picks the constructor, and only the two-argument one copies endValue, so a
            // copy of a disabled value starts with endValue 0.
            FloatValue value = enabled
                    ? new FloatValue(getFloatValue(), endValue)
                    : new FloatValue(getFloatValue());

            value.setInterpolator(getInterpolator());
            value.setReversing(reversing);

            return value;
        }

        
        public float getEndValue() {
            return endValue;
        }


        @Override
        public Float getValue() {
            // For ofFloat(0f, 1f), getValue gives 1 while getFloatValue gives 0.
            return endValue;
        }

        @Override
        public void setValue(Float value) {
            // A null argument leaves both endValue and enabled unchanged.
            if (value == null || value.getClass() != Float.class) {
                return;
            }

            endValue = value;
            enabled = true;   // this sets 'enabled'
        }
    }
}
