/*
 * Declares three callbacks: a constraint widget was updated, a layout pass starts, and a current
 * widget is set.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

public interface ConstraintWidgetListener {

    public void onWidgetUpdated(ConstraintWidget widget);

    public void onLayoutStart();

    public void onWidgetSet(androidx.constraintlayout.core.widgets.d currentWidget);

}
