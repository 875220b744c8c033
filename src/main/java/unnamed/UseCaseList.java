/*
 * Pairs the list passed in with a rotation value, keeping the same list reference rather than a
 * copy.
 */
package unnamed;

import java.util.List;

public class UseCaseList implements UseCaseNotifier.Callback {
    public final List<androidx.camera.core.l> useCases;
    public final int rotation;

    public UseCaseList(List<androidx.camera.core.l> myUseCases, int rotation) {
        this.useCases = myUseCases;
        this.rotation = rotation;
    }
}
