package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.entity.WeatherInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/** Location and weather: the device's fix, the places around it and the city's weather. */
@RunWith(RobolectricTestRunner.class)
public class LocationWeatherTest extends EngineTestBase {

    @Before
    public void setUp() {
        signIn("Me");
        System.setProperty("campus.location", "31.2304,121.4737,Shanghai");
        LocationEngine.getInstance().latitude = null;
        LocationEngine.getInstance().longitude = null;
        LocationEngine.getInstance().city = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("campus.location");
    }

    @Test
    public void locateSearchAroundAndGetWeather() throws Exception {
        LocationEngine engine = LocationEngine.getInstance();
        engine.startLocating();
        engine.requestLocation();
        awaitTrue(() -> "Shanghai".equals(engine.city));
        assertEquals(31.2304, engine.latitude, 1e-9);
        JSONObject cached = new JSONObject(NetworkConfig.getInstance().getString("location"));
        assertEquals(121.4737, cached.getDouble("lo"), 1e-9);

        Answer places = new Answer();
        engine.searchNearbyPlaces(places);
        places.await();
        assertTrue(((JSONObject) places.value).getJSONArray("results").length() > 0);

        final WeatherInfo[] weather = new WeatherInfo[1];
        final CountDownLatch done = new CountDownLatch(1);
        WeatherManager.getInstance().requestWeather(new NetCallback<WeatherInfo, String>() {
            @Override
            public void onSuccess(WeatherInfo info) {
                weather[0] = info;
                done.countDown();
            }

            @Override
            public void onFailed(String error) {
                done.countDown();
            }
        });
        await(done);
        assertEquals("Shanghai", weather[0].city);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), weather[0].date);
    }

    /** A fix is kept on the first submit, and again only after a move of more than 2 km. */
    @Test
    public void onlyMovesOverTwoKilometresAreSaved() throws Exception {
        LocationEngine engine = LocationEngine.getInstance();
        engine.latitude = 30.0;
        engine.longitude = 120.0;
        engine.submitLocation();
        assertEquals(30.0, new JSONObject(NetworkConfig.getInstance().getString("location")).getDouble("la"), 1e-9);

        engine.latitude = 30.01; // about 1.1 km north
        engine.submitLocation();
        assertEquals(30.0, new JSONObject(NetworkConfig.getInstance().getString("location")).getDouble("la"), 1e-9);

        engine.latitude = 30.05; // the small move reset the last submit, so this counts as a first one
        engine.submitLocation();
        assertEquals(30.05, new JSONObject(NetworkConfig.getInstance().getString("location")).getDouble("la"), 1e-9);

        engine.latitude = 30.1; // about 5.5 km further
        engine.submitLocation();
        assertEquals(30.1, new JSONObject(NetworkConfig.getInstance().getString("location")).getDouble("la"), 1e-9);
    }

    @Test
    public void withoutAFixNoPlacesAreSearched() {
        LocationEngine engine = LocationEngine.getInstance();
        Answer places = new Answer();
        engine.searchNearbyPlaces(places);
        assertNull(places.value);
        assertFalse(places.failed);
    }
}
