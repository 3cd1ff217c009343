/*
 * Stand-in for the campus server's notification settings (members/api/notifysetting/info, update),
 * kept per account in standin.data.Accounts.
 */
package standin.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.data.Accounts;

/**
 * The caller's notification settings (members/api/notifysetting/...), kept on the account: whether
 * notices come at all, with the message text, sound and vibration, and the night's quiet hours.
 */
public final class SettingsRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.on("GET", "members/api/notifysetting/info", req -> {
            Accounts.Account a = Accounts.byJid(FriendRoutes.caller(req));
            if (a == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("receive_notify", String.valueOf(a.receiveNotify));
            setting.addProperty("no_disturb", String.valueOf(a.onDisturb));
            setting.addProperty("notify_detail", String.valueOf(a.notifyDetail));
            setting.addProperty("notify_sound", String.valueOf(a.notifySound));
            setting.addProperty("notify_vibrate", String.valueOf(a.notifyVibrate));
            JsonObject out = FriendRoutes.ok();
            out.add("setting", setting);
            return Reply.json(out);
        });
        router.on("POST", "members/api/notifysetting/update", req -> {
            Accounts.Account a = Accounts.byJid(FriendRoutes.caller(req));
            if (a == null) {
                return FriendRoutes.fail(40402, "no such user");
            }
            JsonElement body = JsonParser.parseString(req.text());
            // The app sends its JSON as a string value, so it may arrive quoted once more.
            if (body.isJsonPrimitive()) {
                body = JsonParser.parseString(body.getAsString());
            }
            JsonObject in = body.getAsJsonObject();
            if (in.has("receive_notify")) a.receiveNotify = in.get("receive_notify").getAsInt();
            if (in.has("no_disturb")) a.onDisturb = in.get("no_disturb").getAsInt();
            if (in.has("notify_detail")) a.notifyDetail = in.get("notify_detail").getAsInt();
            if (in.has("notify_sound")) a.notifySound = in.get("notify_sound").getAsInt();
            if (in.has("notify_vibrate")) a.notifyVibrate = in.get("notify_vibrate").getAsInt();
            return Reply.json(FriendRoutes.ok());
        });
    }
}
