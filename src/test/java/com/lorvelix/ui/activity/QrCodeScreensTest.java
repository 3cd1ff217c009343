package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import com.lorvelix.campus.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.testing.TestMediaStore;
import com.lorvelix.utils.QRCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import standin.data.Accounts;

/** A QR code the camera or a gallery photo shows is decoded with zxing and routed to the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScreensTest extends ScreenTestBase {

    @Test
    public void aScannedUserCodeOpensThatUsersProfile() throws Exception {
        signIn("scanner");
        // The host plays the scanned sound as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Accounts.Account friend = account("friend");
        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        new ScanBitmapCallback(scan).onScanFrame(qr(QRCodeUtils.userQrDir + friend.jid));
        Intent next = awaitStarted(scan);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend.jid, next.getStringExtra("jid"));
    }

    @Test
    public void aUserCodeInAGalleryPhotoOpensThatUsersProfile() throws Exception {
        signIn("albumscan");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Accounts.Account friend = account("pal");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            qr(QRCodeUtils.userQrDir + friend.jid).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestMediaStore.install().add("Camera", photo.getAbsolutePath(), 1000);
        final AddByQrcode4AlbumActivity album = Robolectric.buildActivity(AddByQrcode4AlbumActivity.class).setup().get();
        final GridView grid = (GridView) album.findViewById(R.id.picker_images_gridview);
        awaitTrue(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent next = awaitStarted(album);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend.jid, next.getStringExtra("jid"));
    }

    /** A camera frame showing the code: dark modules on white, with a quiet zone. */
    static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
