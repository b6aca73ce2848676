/*
 * Tests the address binder under Robolectric against a local HTTP server. setUp starts the server
 * on a free port, points C.BaseUrl at it, sets both session keys and builds a started Screen
 * activity with fresh views. Conversion tests use an AddressAipModel parsed from a base JSON with
 * per-test overrides, and most first store a region tree in default preferences under city_result.
 * Request tests wait in awaitAnswer, which pumps the main looper until a callback writes the
 * static answer or a toast appears.
 */
package app.address.aip;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.rs.dhb.base.app.AppSession;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.RSungNet;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

import rs.dhb.manager.order.model.AddressAipModel;

@RunWith(RobolectricTestRunner.class)
public class AddressAipBinderTest {
    /**
     * Static so that the static nested callback classes can write it; setUp resets it to null.
     */
    static String answer;
    private final AddressAipBinder binder = new AddressAipBinder();
    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread; it holds the request body after
     * URL decoding.
     */
    private volatile String posted;
    /**
     * The status the server answers with; the failure test sets 500 before sending.
     */
    private int status = 200;
    private Screen screen;
    private EditText person, phone, name;
    private TextView address, detail;

    /**
     * The answer is "activity " plus request id plus body, so "activity 2040ok" means id 2040 and
     * body ok.
     */
    public static class Screen extends Activity implements RSungNet.Callback {
        @Override
        public void onResult(int requestId, String body) {
            answer = "activity " + requestId + body;
        }
    }

    public static class ScreenFragment extends Fragment implements RSungNet.Callback {
        @Override
        public void onResult(int requestId, String body) {
            answer = "fragment " + requestId + body;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for C.BaseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8);
            // The length 2 matches the two bytes of "ok".
            exchange.sendResponseHeaders(status, 2);
            exchange.getResponseBody().write("ok".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        C.BaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AppSession.clientSkey = "ck";
        AppSession.managerSkey = "mk";
        answer = null;
        screen = Robolectric.setupActivity(Screen.class);
        person = new EditText(screen);
        phone = new EditText(screen);
        name = new EditText(screen);
        address = new TextView(screen);
        detail = new TextView(screen);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Overrides start with a comma and repeat a key to replace its base value, as
     * ",town:'',detail:''" does.
     */
    private static AddressAipModel model(String overrides) {
        return new Gson().fromJson("{person:'Li',phonenum:'138',province:'P',city:'C',county:'X',town:'T',detail:'D',"
                + "province_code:'110000',city_code:'110100',county_code:'110105',lng:'116',lat:'39'" + overrides + "}",
                AddressAipModel.class);
    }

    /**
     * commit writes synchronously before the next read; the tree is province 11, city 01, county
     * 05, named P, C and X.
     */
    private static void storeCityResult() {
        PreferenceManager.getDefaultSharedPreferences(DhbApplication.appContext).edit().putString("city_result",
                "[{code:'11',name:'P',children:[{code:'01',name:'C',children:[{code:'05',name:'X'}]}]}]").commit();
    }

    /**
     * Example result: "Li 138 Li|P C X|T D".
     */
    private String fields() {
        return person.getText() + " " + phone.getText() + " " + name.getText() + "|" + address.getText() + "|" + detail.getText();
    }

    private void awaitAnswer() throws InterruptedException {
        // Each pass sleeps 10 ms and runs the queued main-looper tasks, where the network result
        // is posted; it gives up after 500 passes, about 5 seconds.
        for (int i = 0; i < 500 && answer == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void toMapContent() {
        storeCityResult();
        // Expects the merged names, town and detail joined by a space, the county code as city id,
        // and lng and lat unchanged.
        MapContentModel content = binder.toMapContent(model(""));
        assertEquals("P C X|T D|110105|116|39", content.getMerge_address() + "|" + content.getDetailAddr() + "|"
                + content.getCityId() + "|" + content.getLongitude() + "|" + content.getLatitude());
    }

    @Test
    public void mergeAddressNeedsCityResultAndAllThreeLevels() {
        // Without city_result the merged address is empty, and with it an unknown county code also
        // gives empty.
        assertEquals("", binder.toMapContent(model("")).getMerge_address());
        storeCityResult();
        assertEquals("", binder.toMapContent(model(",county_code:'110199'")).getMerge_address());
    }

    @Test
    public void fillAddressViews() {
        storeCityResult();
        View row = new View(screen);
        // The name view also gets the person; the row turns gone once town and detail are both
        // empty.
        binder.fillAddressViews(model(""), person, phone, name, address, detail, row, null);
        assertEquals("Li 138 Li|P C X|T D", fields());
        assertEquals(View.VISIBLE, row.getVisibility());

        binder.fillAddressViews(model(",town:'',detail:''"), person, phone, name, address, detail, row, null);
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void fillAddressForm() {
        AddressModel form = new AddressModel();
        // This test stores no region tree, yet the address view reads P C X from the model's
        // names, and the form gets the county code.
        binder.fillAddressForm(model(""), form, person, phone, detail, name, address);
        assertEquals("Li 138 Li|P C X|T D", fields());
        assertEquals("110105", form.getCityId());
    }

    @Test
    public void fillFullAddress() {
        binder.fillFullAddress(model(""), person, phone, name, address);
        // Province through detail go into the address view as one line, and the detail view stays
        // empty.
        assertEquals("Li 138 Li|P C X T D|", fields());
    }

    @Test
    public void requestAipAddress() throws Exception {
        // The activity serves as both context and callback, and the dialog is expected to show
        // right after the call.
        binder.requestAipAddress(screen, screen, "a b");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitAnswer();
        assertTrue(posted, posted.contains("c=DingHuo") && posted.contains("a=aipAddress") && posted.contains("\"skey\":\"ck\"") && posted.contains("\"address\":\"a b\""));
        assertEquals("activity 2040ok", answer);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void requestAipAddressForFragment() throws Exception {
        // A fragment gets the result, with c=Manager and the manager skey; a null fragment falls
        // back to the activity.
        binder.requestAipAddressForFragment(screen, new ScreenFragment(), screen, "a");
        awaitAnswer();
        assertTrue(posted, posted.contains("c=Manager") && posted.contains("\"skey\":\"mk\""));
        assertEquals("fragment 2040ok", answer);

        answer = null;
        binder.requestAipAddressForFragment(screen, null, screen, "a");
        awaitAnswer();
        assertEquals("activity 2040ok", answer);
    }

    @Test
    public void failedRequestShowsToastAndNoAnswer() throws Exception {
        // A 500 reply must toast "HTTP 500" and leave answer null.
        status = 500;
        binder.requestAipAddress(screen, screen, "a");
        awaitAnswer();
        assertEquals("HTTP 500", ShadowToast.getTextOfLatestToast());
        assertNull(answer);
    }
}
