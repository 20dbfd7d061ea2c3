package q.rorbin.badgeview;

// Stand-in for BadgeView's Badge: only the members this app calls.
public interface Badge {

    /**
     * Shows the number; 0 hides the badge.
     */
    Badge setBadgeNumber(int badgeNumber);

    /**
     * Where the badge sits on its target, as android.view.Gravity flags.
     */
    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    void hide(boolean animate);
}
