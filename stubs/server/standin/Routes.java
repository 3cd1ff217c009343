/*
 * Part of the campus server stand-in: the list of its route classes.
 */
package standin;

/** Every route class of the server stand-in; CampusServer registers each. */
final class Routes {
    static final Class<?>[] ALL = {
            standin.http.FriendRoutes.class,
            standin.http.GroupRoutes.class,
            standin.http.GifRoutes.class,
            standin.http.AppRoutes.class,
            standin.http.MapRoutes.class,
            standin.http.MusicApiRoutes.class,
            standin.http.StorageRoutes.class,
            standin.http.BgmRoutes.class,
            standin.http.ImRoutes.class,
            standin.http.FilterRoutes.class,
            standin.http.AccountRoutes.class,
            standin.http.UserRoutes.class,
            standin.http.StoryRoutes.class,
            standin.http.SettingsRoutes.class,
            standin.http.FollowerRoutes.class,
            standin.http.WeChatRoutes.class,
            standin.http.ScoreRoutes.class,
    };

    private Routes() {
    }
}
