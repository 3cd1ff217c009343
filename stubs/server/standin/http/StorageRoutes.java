/*
 * File storage routes of the campus server stand-in (storage/box/): an upload asks for a location
 * (upload_url), then PUTs the file there with its MD5 (Base64) in Content-Md5; a download asks for the
 * file by key (a "@!type" suffix names a style of the same file) and is redirected to where it lies.
 * Files live in standin.data.Files.
 */
package standin.http;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Base64;

import standin.data.Files;

public final class StorageRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.on("GET", "storage/box/uploads/{key}", req -> {
            if (req.param("file_type") == null) {
                return FriendRoutes.fail(40001, "file_type missing");
            }
            JsonObject out = FriendRoutes.ok();
            out.addProperty("upload_url", System.getProperty("campus.server") + "storage/box/files/" + req.param("key"));
            return Reply.json(out);
        });
        router.on("PUT", "storage/box/files/{key}", req -> {
            String md5 = req.header("Content-Md5");
            String actual = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(req.body));
            if (md5 != null && !md5.equals(actual)) {
                return Reply.json(400, "{\"error\":\"checksum mismatch\"}");
            }
            Files.put(req.param("key"), req.body, req.header("Content-Type"), req.header("X-OSS-Meta-Owner"));
            return Reply.json(FriendRoutes.ok());
        });
        router.on("GET", "storage/box/downloads/{key}", req -> {
            String key = req.param("key");
            String name = key.contains("@!") ? key.substring(0, key.indexOf("@!")) : key;
            return Files.get(name) == null ? Reply.json(404, "{\"error\":\"no file " + key + "\"}")
                    : Reply.redirect(System.getProperty("campus.server") + "storage/box/files/" + name);
        });
        router.on("GET", "storage/box/files/{key}", req -> {
            Files.StoredFile file = Files.get(req.param("key"));
            return file == null ? Reply.json(404, "{\"error\":\"no file " + req.param("key") + "\"}")
                    : Reply.bytes(file.contentType != null ? file.contentType : "application/octet-stream", file.data);
        });
    }
}
