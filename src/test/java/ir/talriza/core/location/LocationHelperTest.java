/*
 * Checks which location LocationHelper.getGeoModel reports, using the last known GPS and network
 * fixes that setUp places in Robolectric's LocationManager shadow. It also reads an encrypted
 * location from the market content provider when a test registers one. Each test grants or denies
 * location permissions on the application shadow before calling getGeoModel, so the permissions
 * decide which fixes may be read.
 */
package ir.talriza.core.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import ir.talriza.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.MarketLocationProvider;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.app(null);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix has time 2000 and the network fix 1000, so the GPS fix is the newer one. Its
        // long decimals show the expected rounding.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 35.123456789123, 51.987654321987, 2000));
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 36.5, 52.5, 1000));
    }

    /**
     * Sets only provider, position and time. The tests change only the time when they want a
     * different fix to count as newer.
     */
    private static Location fix(String provider, double latitude, double longitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    @Test
    public void givesTheNewerFixRoundedAndTheMarketsLocation() throws Exception {
        // Fine permission is expected to admit both fixes, so the newer GPS fix wins.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MarketLocationProvider.register("sealed-fix");

        GeoModel geoModel = LocationHelper.getGeoModel(app);
        // The expectations use zero delta, so rounding to eight decimals must be exact:
        // 35.12345678|9123 rounds up to 35.12345679, and 51.98765432|1987 stays 51.98765432.
        assertEquals(35.12345679, geoModel.getLatitude(), 0);
        assertEquals(51.98765432, geoModel.getLongitude(), 0);
        assertEquals("sealed-fix", geoModel.getEncryptedLocation());

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Network time 3000 is now later than GPS time 2000, so the choice is expected to flip to
        // the network fix at 36.5.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 36.5, 52.5, 3000));
        TestHost.app(null);
        assertEquals(36.5, LocationHelper.getGeoModel(app).getLatitude(), 0);
    }

    @Test
    public void eachFixNeedsItsPermission() throws Exception {
        // With coarse permission alone, only the network fix is expected, even though the GPS fix
        // is newer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        GeoModel geoModel = LocationHelper.getGeoModel(app);
        assertEquals(36.5, geoModel.getLatitude(), 0);
        // No market provider is registered in this test, and the encrypted location is expected to
        // be empty rather than null.
        assertEquals("", geoModel.getEncryptedLocation());

        // With no permission left, both coordinates are expected to fall back to zero.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        geoModel = LocationHelper.getGeoModel(app);
        assertEquals(0, geoModel.getLatitude(), 0);
        assertEquals(0, geoModel.getLongitude(), 0);
    }
}
