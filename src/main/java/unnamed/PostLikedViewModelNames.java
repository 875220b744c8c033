/*
 * Returns a fixed fully qualified view model class name string.
 */
package unnamed;

public final class PostLikedViewModelNames {
    public static String getViewModelClassName() {
        return "com.live.voicebar.ui.member.model.PostLikedMemberViewModel";
    }
}
