/*
 * Part of the campus server stand-in: a group of routes.
 */
package standin.http;

/** A group of HTTP routes of the server stand-in; listed in standin.Routes.ALL. */
public interface Routes {
    void register(Router router);
}
