package com.lorvelix.campus.contacts;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.bean.User;
import com.lorvelix.db.dao.UserDAO;
import com.lorvelix.group.FileManager;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.data.result.MayKnowPeopleResultData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The account steps around registration and login: stores the signed-in user, uploads the
 * registration avatar, and sends the phone book to the server to find people the user may know.
 */
public class ContactsSyncManager {

    private static final int MAX_CONTACTS = 1000;
    private static final ContactsSyncManager instance = new ContactsSyncManager();

    public static ContactsSyncManager getInstance() {
        return instance;
    }

    /**
     * Up to max phone numbers of the phone book, in its order; empty when it can't be read.
     */
    public static String[] getContactPhones(int max) {
        List<String> phones = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = QDApplication.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && phones.size() < max && cursor.moveToNext()) {
                phones.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // no permission to read the phone book
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phones.toArray(new String[phones.size()]);
    }

    /**
     * Keeps the user as the one signed in on this device.
     */
    public void saveUser(User user) {
        UserDAO.insert(user);
    }

    /**
     * Uploads the image at localPath under the name destPath.
     */
    public void uploadAvatar(String destPath, String localPath, ResponseCallback callback) {
        FileManager.getInstance().uploadPng(destPath, localPath, "avatar", callback, null);
    }

    /**
     * Sends the whole phone book. With no numbers to send nothing is started, the callback hears
     * success at once and null is returned.
     */
    public Call<ResponseBody> syncContacts(final ResponseCallback callback) {
        String[] phones = getContactPhones(MAX_CONTACTS);
        if (phones.length == 0) {
            callback.onResp(null);
            return null;
        }
        JSONArray added = new JSONArray();
        for (String phone : phones) {
            added.put(phone);
        }
        return new AccountRequest().syncContacts(String.valueOf(System.currentTimeMillis() / 1000), added.toString(), null,
                new RequestCallback() {
                    @Override
                    public void onRequestDone(BaseRequest request) {
                        callback.onResp(request.getJsonData());
                    }

                    @Override
                    public void onRequestError(BaseRequest request) {
                        callback.onError(request.getErrorMsg());
                    }
                });
    }

    public Call<ResponseBody> fetchMayKnowPeople(List<String> phones, NetCallback<MayKnowPeopleResultData, String> callback) {
        return new AccountRequest().getMayKnowPeople(phones, callback);
    }
}
