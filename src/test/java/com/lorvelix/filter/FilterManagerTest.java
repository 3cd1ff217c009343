package com.lorvelix.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.testing.AppTestBase;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.wysaid.effect.FaceTrackingEffect;

import standin.CampusServer;

/** The camera's filter list: listed by the server, downloaded and unzipped into effects. */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest extends AppTestBase {

    /** Keeps what the fetch reported. */
    static class Result implements NetCallback<Filter, String> {
        volatile Filter filter;
        volatile String failure;

        @Override
        public void onSuccess(Filter result) {
            filter = result;
        }

        @Override
        public void onFailed(String result) {
            failure = String.valueOf(result);
        }

        boolean done() {
            return filter != null || failure != null;
        }
    }

    @Test
    public void listedFilterDownloadsIntoAnEffectFolderAndAnUnknownOneFails() throws Exception {
        CampusServer.start();
        final FilterManager manager = FilterManager.getInstance();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.filterMap.get(201) != null;
            }
        });
        assertEquals(2, manager.filterLists.size());
        assertEquals("Face", manager.filterLists.get(1).name);
        Filter stars = manager.filterMap.get(201);
        assertEquals(0, stars.downloadState);

        final Result result = new Result();
        manager.fetchFilter(201, result);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.done();
            }
        });
        assertEquals(stars, result.filter);
        assertEquals(2, stars.downloadState);
        FaceTrackingEffect effect = FaceTrackingEffect.createEffect(RuntimeEnvironment.getApplication(),
                manager.downloader.getUnzipPath(stars));
        assertNotNull(effect);
        effect.release();

        final Result unknown = new Result();
        manager.fetchFilter(999, unknown);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unknown.done();
            }
        });
        assertEquals(null, unknown.filter);
    }
}
