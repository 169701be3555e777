/*
 * Pins the exact JSON that the four request entities produce: the key names, the key order they
 * are put in, and which unset values are left out.
 */
package ir.talriza.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ir.talriza.core.entity.request.ApplicationEntity;
import ir.talriza.core.entity.request.IdEntity;
import ir.talriza.core.entity.request.LocationEntity;
import ir.talriza.core.entity.request.SdkEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestEntitiesTest {

    @Test
    public void requestBodiesUseTheirKeysAndLeaveUnsetTextOut() throws Exception {
        // The installer package is never set here, so its key is absent. The install times use
        // lower-case keys, unlike the other keys.
        JSONObject application = new ApplicationEntity("ir.host", "app-token", "container-token", "Host", 7, "1.7", 100L)
                .withLastUpdateTime(200L).toJsonObject();
        assertEquals("{\"PackageName\":\"ir.host\",\"Token\":\"app-token\",\"AdContainerToken\":\"container-token\","
                + "\"Name\":\"Host\",\"VersionCode\":7,\"VersionName\":\"1.7\",\"firstInstalledTime\":100,"
                + "\"lastUpdateTime\":200}", application.toString());

        JSONObject id = new IdEntity().withAndroidId("a1").withIMEI("i2").toJsonObject();
        assertEquals("{\"AndroidId\":\"a1\",\"IMEI\":\"i2\"}", id.toString());

        assertEquals("{\"Encrypted\":\"sealed\",\"Latitude\":35.5,\"Longitude\":51.25}",
                new LocationEntity("sealed", 35.5, 51.25).toString());
        // A default LocationEntity leaves out Encrypted but still writes both coordinates as zero.
        assertEquals("{\"Latitude\":0,\"Longitude\":0}", new LocationEntity().toString());

        assertEquals("{\"SdkType\":\"ANDROID\",\"SdkVersion\":\"1.0.0\"}", new SdkEntity("ANDROID", "1.0.0").toString());
        // An SdkEntity with nothing set produces an object with no keys.
        assertFalse(new SdkEntity().toJsonObject().keys().hasNext());
    }
}
