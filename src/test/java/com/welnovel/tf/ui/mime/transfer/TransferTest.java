/*
 * Runs the receiver and sender screens against each other in one Robolectric process, with real
 * sockets on loopback at FileReceiverService.PORT. startReceiver builds ReceiverActivity and
 * completes its hotspot request through the callback the shadow captured. It then waits until the
 * port accepts connections and the receiver's dialog title has settled. Each sender screen is then
 * driven through scan, which returns a Wi-Fi QR text, and join, which makes the requested network
 * available, before the tests poll preferences, the database and views. tearDown destroys any
 * receiver left open and waits until the port refuses connections, so the next test finds the port
 * free.
 */
package com.welnovel.tf.ui.mime.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.Uri;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.gkdwy.wtwxyjgkd.R;
import com.prilania.base.TestHost;
import com.google.gson.Gson;
import com.prilania.base.ui.mime.send.SendActivity;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.welnovel.tf.entitys.FileTransfer;
import com.welnovel.tf.service.FileReceiverService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The transfer screens as a user runs them: a receiver and a sender in one run, over this machine's
 * loopback. The host plays the local-only hotspot, the joined network (its DNS server 127.0.0.1),
 * the scanner's result and the contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransferTest.HotspotWifiManager.class)
public class TransferTest {

    /** Wi-Fi with a local-only hotspot whose start the test plays. */
    @Implements(WifiManager.class)
    public static class HotspotWifiManager extends ShadowWifiManager {
        /**
         * The callback from the latest hotspot request; setUp clears it, so a null value
         * afterwards means no request was made.
         */
        static WifiManager.LocalOnlyHotspotCallback callback;

        @Implementation
        protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
            HotspotWifiManager.callback = callback;
        }
    }

    /** Two contacts, or only the first, answering the phone-number query. */
    public static class ContactsProvider extends TestHost.Provider {
        /**
         * How many rows the next query returns: setUp sets 2, and a test lowers it to 1 to get a
         * shorter list.
         */
        static int rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Anna", "13800000001"});
            if (rows == 2) {
                cursor.addRow(new Object[]{"Bert", "13800000002"});
            }
            return cursor;
        }
    }

    /**
     * The hotspot name and key that the reservation reports; the receiver's labels and the scanned
     * QR text are compared against them.
     */
    private static final String SSID = "DIRECT-test";
    private static final String KEY = "secret123";

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ReceiverActivity> receiver;
    /**
     * Set only by the reservation's close override, so the test can see that destroying the
     * receiver released the hotspot.
     */
    private boolean reservationClosed;

    @Before
    public void setUp() {
        HotspotWifiManager.callback = null;
        ContactsProvider.rows = 2;
        // Granted up front so that the hotspot request and file access go ahead;
        // deniedLocationStartsNoHotspot revokes location again inside its own test.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        if (receiver != null) {
            receiver.pause().stop().destroy();
            // Waiting until a connect is refused keeps the next test from finding the port still
            // bound after destroy.
            TestHost.waitFor(() -> !listening());
        }
    }

    private ReceiverActivity startReceiver() throws InterruptedException {
        // setup runs the activity up to resumed, and by then it must have asked for a hotspot,
        // because the next lines call methods on the captured callback.
        receiver = Robolectric.buildActivity(ReceiverActivity.class).setup();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        SoftApConfiguration softAp = new SoftApConfiguration.Builder().build();
        // Answers the request with a reservation whose Wi-Fi configuration carries the test name
        // and key; close is overridden to record the release instead of acting on the platform.
        HotspotWifiManager.callback.onStarted(wifiManager.new LocalOnlyHotspotReservation(softAp) {
            @Override
            public WifiConfiguration getWifiConfiguration() {
                WifiConfiguration configuration = new WifiConfiguration();
                configuration.SSID = SSID;
                configuration.preSharedKey = KEY;
                return configuration;
            }

            @Override
            public void close() {
                reservationClosed = true;
            }
        });
        // listening() itself opens a connection, and that connection is the probe the comment
        // below refers to.
        TestHost.waitFor(this::listening);
        // The probe's connection carries no header: once its failure has set the (hidden) dialog's
        // title, later titles come from the test's own transfers.
        Dialog dialog = ReflectionHelpers.getField(receiver.get(), "dialog");
        TestHost.waitFor(() -> context.getString(R.string.vbft_hint_03)
                .contentEquals(((TextView) dialog.findViewById(R.id.tv_title)).getText()));
        return receiver.get();
    }

    /** The scanner returns the receiver's QR text, then the joined network becomes available. */
    private void scanAndJoin(Activity sender) {
        scan(sender);
        join(InetAddress.getLoopbackAddress());
    }

    private static void scan(Activity sender) {
        Intent scan = shadowOf(sender).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(sender).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(CameraScan.SCAN_RESULT, "WIFI:T:WPA;S:" + SSID + ";P:" + KEY + ";;"));
    }

    /** The requested network becomes available, with that DNS server, or none if null. */
    private void join(InetAddress dns) {
        // An arbitrary network handle, 7; the same network keys its link properties and is passed
        // to each callback.
        Network network = ShadowNetwork.newInstance(7);
        LinkProperties linkProperties = new LinkProperties();
        if (dns != null) {
            linkProperties.addDnsServer(dns);
        }
        shadowOf(connectivity()).setLinkProperties(network, linkProperties);
        // The callback list is copied first, because a callback may unregister itself while it is
        // being notified.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity()).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private boolean listening() {
        // Try-with-resources closes the probe connection at once; any refused or failed connect
        // counts as not listening.
        try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), FileReceiverService.PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private String receivedFiles() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("receivedFiles", null);
    }

    /** The title of the progress dialog that activity shows, or null while it shows none. */
    private static String dialogTitle(Activity owner) {
        Dialog dialog = ReflectionHelpers.getField(owner, "dialog");
        // A hidden dialog still holds its last title, so the title is read only while the dialog
        // is showing, and null is returned otherwise.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString() : null;
    }

    /** Opens the contact sender and waits for its list of contacts. */
    private static RecyclerView contactList() throws InterruptedException {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        AffirmTransferActivity sender = Robolectric.buildActivity(AffirmTransferActivity.class).setup().get();
        RecyclerView list = sender.findViewById(R.id.rv_list_body);
        int rows = ContactsProvider.rows;
        // Waits for both the adapter's count and the laid-out children, because the taps below
        // reach rows through getChildAt by index.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** Opens the contact sender, taps the first contact, then the second, and sends. */
    private AffirmTransferActivity sendSecondContact() throws InterruptedException {
        RecyclerView list = contactList();
        AffirmTransferActivity sender = (AffirmTransferActivity) list.getContext();
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first tap only row 0 has the selected mark; after the second the mark moves to
        // row 1, so only one contact is selected at a time.
        assertEquals(R.mipmap.vbft_aa_xz, markOf(list, 0));
        assertEquals(R.mipmap.vbft_aa_wzz, markOf(list, 1));
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.vbft_aa_wzz, markOf(list, 0));
        assertEquals(R.mipmap.vbft_aa_xz, markOf(list, 1));
        sender.findViewById(R.id.tv_send).performClick();
        scanAndJoin(sender);
        return sender;
    }

    /**
     * Reads which drawable resource the row's mark image was created from, through the drawable's
     * shadow.
     */
    private static int markOf(RecyclerView list, int row) {
        ImageView mark = list.getChildAt(row).findViewById(R.id.iv_compress_head);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    private File writeFile(String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Bytes depend on position and name length, so a mixed-up or truncated copy fails the
            // byte comparison; for photo.jpg, whose name has 9 characters, byte 0 is 9 and byte 1
            // is 1*31+9 = 40.
            bytes[i] = (byte) (i * 31 + name.length());
        }
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void sendActivityDeliversFilesToReceiver() throws Exception {
        ReceiverActivity activity = startReceiver();
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_qr)).getDrawable()).getBitmap());
        assertEquals(context.getString(R.string.vbft_hint_09) + SSID,
                ((TextView) activity.findViewById(R.id.txt_hot_spot_name)).getText().toString());
        assertEquals(context.getString(R.string.vbft_hint_10) + KEY,
                ((TextView) activity.findViewById(R.id.txt_hot_spot_ps)).getText().toString());

        File image = writeFile("photo.jpg", 300_000);
        File video = writeFile("clip.mp4", 500_000);
        File card = writeFile("card.vcf", 200);
        ArrayList<String> images = new ArrayList<>();
        images.add(image.getPath());
        // A path whose file is never written: four paths are passed in, but the count starts at
        // "0/3" and exactly three files must arrive.
        images.add(new File(context.getCacheDir(), "missing.jpg").getPath());
        ArrayList<String> videos = new ArrayList<>();
        videos.add(video.getPath());
        ArrayList<String> contacts = new ArrayList<>();
        contacts.add(card.getPath());
        ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class, new Intent(context, SendActivity.class)
                .putStringArrayListExtra(SendActivity.EXTRA_IMAGE_FILE_PATH_LIST, images)
                .putStringArrayListExtra(SendActivity.EXTRA_VIDEO_FILE_PATH_LIST, videos)
                .putStringArrayListExtra(SendActivity.EXTRA_CONTACTS_FILE_PATH_LIST, contacts)).setup();
        SendActivity sender = controller.get();
        TextView count = sender.findViewById(R.id.tv_count);
        assertEquals("0/3", count.getText().toString());

        scanAndJoin(sender);
        // Waits on all three names rather than just any stored value, because the list may already
        // be non-null before every file has landed.
        TestHost.waitFor(() -> receivedFiles() != null && receivedFiles().contains("clip")
                && receivedFiles().contains("photo") && receivedFiles().contains("card"));
        String[] paths = new Gson().fromJson(receivedFiles(), String[].class);
        assertEquals(3, paths.length);
        for (String path : paths) {
            // Each received path is mapped back to its source by its extension, and the bytes must
            // match exactly.
            File source = path.endsWith(".jpg") ? image : path.endsWith(".mp4") ? video : card;
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(path).toPath()));
        }

        // Exactly three rows are expected in the receiver's database, so nothing is recorded for
        // the missing path.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("file_transfer.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor recorded = db.rawQuery("SELECT file_path FROM received_file", null)) {
            assertEquals(3, recorded.getCount());
        }
        // The sender's count and progress update asynchronously, so the count is polled until
        // "3/3" before the bar and tips are read.
        TestHost.waitFor(() -> "3/3".contentEquals(count.getText()));
        assertEquals(100, ((ProgressBar) sender.findViewById(R.id.progress)).getProgress());
        assertEquals("传输完成", ((TextView) sender.findViewById(R.id.tv_tips)).getText().toString());
        // Destroying the sender must unregister its network callback and leave the process bound
        // to no network.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());
        assertNull(connectivity().getBoundNetworkForProcess());

        // receiver is nulled so that tearDown does not destroy it a second time; the hotspot
        // reservation must now be closed, the port free and the receiver's handler thread finished
        // within five seconds.
        receiver.pause().stop().destroy();
        receiver = null;
        assertTrue(reservationClosed);
        TestHost.waitFor(() -> !listening());
        Thread handlerThread = ReflectionHelpers.getField(activity, "handlerThread");
        handlerThread.join(5000);
        assertFalse(handlerThread.isAlive());
    }

    @Test
    public void joinedNetworkWithoutDnsServerShowsConnectFailure() {
        // A SendActivity with no path extras, so only the scan and connect steps run.
        scan(Robolectric.buildActivity(SendActivity.class).setup().get());
        // The joined network carries no DNS server, and the connect-failure toast vbft_toast_02 is
        // expected once the main looper runs.
        join(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.vbft_toast_02), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactSenderTappedEarlyThenClosedReleasesTheNetwork() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The contacts never arrive: their background thread never runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        ActivityController<AffirmTransferActivity> sender = Robolectric.buildActivity(AffirmTransferActivity.class).setup();
        RxJavaPlugins.reset();
        sender.get().findViewById(R.id.tv_send).performClick();
        scan(sender.get());
        // Scanning must have registered exactly one network request even though no contacts
        // loaded, and destroy must remove it.
        assertEquals(1, shadowOf(connectivity()).getNetworkCallbacks().size());
        sender.pause().stop().destroy();
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void newContactListStartsWithoutTheLastOnesSelection() throws Exception {
        // Taps the second row of a two-row list, then opens a fresh sender with one row, whose
        // only row must show the selected mark after a single tap.
        contactList().getChildAt(1).performClick();
        ContactsProvider.rows = 1;
        RecyclerView shorter = contactList();
        shorter.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.vbft_aa_xz, markOf(shorter, 0));
    }

    @Test
    public void affirmTransferSendsChosenContactAsVCard() throws Exception {
        startReceiver();
        AffirmTransferActivity sender = sendSecondContact();
        // Waits for both a stored received list and the sender's dialog title vbft_hint_05.
        TestHost.waitFor(() -> receivedFiles() != null
                && context.getString(R.string.vbft_hint_05).equals(dialogTitle(sender)));
        String[] paths = new Gson().fromJson(receivedFiles(), String[].class);
        assertEquals(1, paths.length);
        assertTrue(paths[0].endsWith(".vcf"));
        String vCard = new String(Files.readAllBytes(new File(paths[0]).toPath()), "UTF-8");
        // The vCard lines must end in a bare "\n", and the phone value is matched by its leading
        // colon, whatever property parameters come before it.
        assertTrue(vCard, vCard.contains("FN:Bert\n") && vCard.contains(":13800000002\n"));
    }

    @Test
    public void sendWithNoReceiverListeningFails() throws Exception {
        // No receiver is started in this test, and earlier tests' tearDown waits until the port is
        // free, so the send has nothing to connect to and the dialog must reach vbft_hint_06.
        assertFalse(listening());
        AffirmTransferActivity sender = sendSecondContact();
        TestHost.waitFor(() -> context.getString(R.string.vbft_hint_06).equals(dialogTitle(sender)));
    }

    @Test
    public void transferWhoseBytesDoNotMatchItsMd5IsRejected() throws Exception {
        ReceiverActivity activity = startReceiver();
        // The header is built from a real 1000-byte file and then given a different md5 value; it
        // is sent as a writeUTF string of its JSON, followed by the file's raw bytes.
        FileTransfer header = new FileTransfer(writeFile("forged.jpg", 1000));
        header.setMd5("00000000000000000000000000000000");
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), FileReceiverService.PORT)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF(new Gson().toJson(header));
            out.write(Files.readAllBytes(new File(header.getFilePath()).toPath()));
            out.flush();
            // The socket stays open inside the try while the receiver's dialog title is polled
            // until it shows vbft_hint_03.
            TestHost.waitFor(() -> context.getString(R.string.vbft_hint_03).equals(dialogTitle(activity)));
        }
        // The rejected file must leave no received list in preferences.
        assertNull(receivedFiles());
    }

    @Test
    public void deniedLocationStartsNoHotspot() {
        // With location denied, creating the receiver must neither request a hotspot nor open its
        // port.
        shadowOf((Application) context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(ReceiverActivity.class).setup();
        assertNull(HotspotWifiManager.callback);
        assertFalse(listening());
    }
}
