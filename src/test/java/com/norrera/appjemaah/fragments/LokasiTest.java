/*
 * Drives the app's Lokasi tab under Robolectric against a stub server rule, covering the map, the
 * branch and holy-land place lists, name search and location permissions. setUp grants both
 * location permissions, plants a last-known GPS fix, seeds the server with two states, one branch,
 * one place category and one place, sets up a registered pilgrim and builds the main activity.
 * Each test then reaches its screen through lokasiTab or carianLokasi and moves on with tap, pull,
 * search and back, each of which blocks on ServerRule.waitFor so the steps run in order once the
 * asynchronous loads have landed. The recursive find helper matches visible text views by prefix,
 * and every lookup and wait rests on it.
 */
package com.norrera.appjemaah.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;



import com.norrera.appjemaah.MainApplication;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.Screens;
import com.norrera.appjemaah.ServerRule;
import com.norrera.appjemaah.activity.AJCawanganTHActivity;
import com.norrera.appjemaah.activity.AJMainActivity;
import com.norrera.appjemaah.database.AJDao;
import com.norrera.appjemaah.services.AJDownloadService;
import com.norrera.database.DatabaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LokasiTest {

    /**
     * Comes from the Robolectric runtime, so the permission grants and location-manager shadow set
     * through it are the ones the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AJMainActivity main;

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Both permissions are granted before the activity exists, so the map can read a fix
        // without a runtime prompt; fineLocationGrantedOnTheMapShowsThePilgrim revokes fine
        // location again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix sits close to the seeded branch at 3.0733, 101.5185, and
        // aLaterVisitShowsTheLastFixBeforeANewOneComes later looks for its coordinates as the text
        // "3.0738,101.5183".
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.0738);
        here.setLongitude(101.5183);
        here.setTime(System.currentTimeMillis());
        gps(here);
        // Two states are seeded but only Selangor gets a branch, so tests can check that Perlis is
        // left out of the state list.
        server.add("lokasinegeri", "id", "1", "state", "Selangor", "status", "1");
        server.add("lokasinegeri", "id", "2", "state", "Perlis", "status", "1");
        server.add("cawanganth", "id", "10", "name", "TH Shah Alam", "category", "Selangor", "latitude", "3.0733",
                "longitude", "101.5185", "description", "Seksyen 14", "status", "1");
        server.add("lokasikategori", "id", "1", "category", "Masjid", "status", "1");
        server.add("lokasi", "id", "20", "name", "Masjid Nabawi", "category", "Masjid", "latitude", "24.4672",
                "longitude", "39.6111", "description", "Madinah", "status", "1", "telephonNo", "+966 1234");
        // The pilgrim and sample account are set up before the activity is built, because setup()
        // runs create, start and resume at once.
        Screens.registered();
        Screens.sample(server, "akaun", "ic", "700821085337");
        main = Robolectric.buildActivity(AJMainActivity.class).setup().get();
    }

    /** The Lokasi tab: the app asks for the location permission, the device has granted it. */
    private void lokasiTab() {
        main.findViewById(R.id.tab_lokasi).performClick();
        // Results are fed by hand with request codes 1 and 2, as if the user had answered the
        // app's prompts; the wait then holds until the map view exists.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        ServerRule.waitFor(() -> main.findViewById(R.id.map) != null);
    }

    /** The Lokasi tab's search menu: the location search categories. */
    private void carianLokasi() {
        lokasiTab();
        // Runs the search menu item directly instead of clicking the toolbar; rlTS appearing marks
        // that the category list has replaced the map.
        AJMainActivity.toolbar.getMenu().performIdentifierAction(R.id.aj_menu_search, 0);
        ServerRule.waitFor(() -> main.findViewById(R.id.rlTS) != null);
    }

    private void gps(Location fix) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Types a name in the toolbar's search and submits it. */
    private void search(String name) {
        AJMainActivity.toolbar.getMenu().performIdentifierAction(R.id.aj_menu_search, 0);
        // An empty prefix matches the first visible TextView under the search view, which serves
        // as its input field.
        TextView field = find(AJMainActivity.searchView, "");
        field.setText(name);
        // Submitting through the editor action runs the same path as pressing search on the
        // keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRule.waitFor(() -> true);
    }

    /** Pulls the list down: the screen asks the sync for the locations. */
    private void pull() throws Exception {
        // The list's refresh starts the sync service, and runServices then runs what was queued.
        Screens.pull(main.findViewById(R.id.swipeRefreshLayout));
        Screens.runServices();
    }

    /** The text view under root that shows text, or null. */
    private static TextView find(View root, String text) {
        // Matching is by prefix, so "Selangor" also matches a longer row that starts with it, and
        // an empty text matches any visible TextView; hidden views are skipped, so rows of a
        // replaced screen do not count.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text) && root.isShown()) {
            return (TextView) root;
        }
        // Children are searched depth first in order, so the first visible match in tree order
        // wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show, then taps it (or the row that holds it). */
    private static void tap(View root, String text) {
        // Waits first because lists fill asynchronously; the second find then returns the same
        // view the wait saw.
        ServerRule.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        // A text view inside a row is usually not clickable itself, so the climb reaches the
        // nearest clickable ancestor, the row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        ServerRule.waitFor(() -> true);
    }

    private View screen() {
        // The current fragment's view; the search, list and detail screens replace one another
        // here.
        return main.findViewById(R.id.fragment_container);
    }

    @Test
    public void lokasiMapShowsThePilgrimAndTheBranchesOfTheChosenState() {
        // Runs the loadLokasi sync directly, not through the UI, so the branches are stored before
        // the map or the state picker opens.
        app.startService(new Intent(app, AJDownloadService.class).putExtra("type", "loadLokasi"));
        Screens.runServices();
        ServerRule.waitFor(() -> {   // the sync has stored the branches
            boolean[] stored = {false};
            // executeQuery gives no return value, so the one-element array carries the answer out
            // of the callback.
            DatabaseManager.getInstance().executeQuery(db -> stored[0] = !new AJDao(db, app).getCawanganTHByNegeri("Selangor").isEmpty());
            return stored[0];
        });
        lokasiTab();
        View map = main.findViewById(R.id.map);
        ServerRule.waitFor(() -> find(map, "Anda di sini") != null);

        // The state picker is its own activity; it is torn down after the tap so the main activity
        // is in front again and shows the chosen state.
        ActivityController<AJCawanganTHActivity> cth = Robolectric.buildActivity(AJCawanganTHActivity.class).setup();
        View list = cth.get().findViewById(R.id.recyclerview);
        ServerRule.waitFor(() -> find(list, "Selangor") != null);
        // Perlis is seeded as a state but has no branch, so the picker must leave it out.
        assertNull(find(list, "Perlis"));   // no branch there
        tap(list, "Selangor");
        cth.pause().stop().destroy();

        assertEquals("Selangor", ((TextView) main.findViewById(R.id.txtLocationCat)).getText().toString());
        assertNotNull(find(map, "Anda di sini"));
        // The marker's info window is already showing the branch name, so tapping that text opens
        // its details.
        tap(map, "TH Shah Alam");   // its info window is open: the tap opens the place
        assertTrue(((TextView) main.findViewById(R.id.txtDetails)).getText().toString().contains("Seksyen 14"));
        main.findViewById(R.id.btnShareLocation).performClick();   // shares the branch
        // Sharing starts a chooser, and the text being shared sits in the wrapped intent under
        // EXTRA_EXTRA_TEXT, holding the branch coordinates as q=lat,lng.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("q=3.0733,101.5185"));
    }

    @Test
    public void aHolyLandCategoryLeadsToItsPlaceOnTheMap() throws Exception {
        // the country the map stored from an earlier fix (the geocoder's answer)
        MainApplication.pref.edit().putString("countryName", "Saudi Arabia").commit();
        carianLokasi();
        tap(screen(), "Lokasi Tanah Suci");
        // Syncs after choosing the holy-land entry, so the seeded Masjid category and its place
        // come in before they are tapped.
        pull();
        tap(screen(), "Masjid");
        tap(screen(), "Masjid Nabawi");

        View map = main.findViewById(R.id.map);
        ServerRule.waitFor(() -> find(map, "Anda di sini") != null);
        tap(map, "Masjid Nabawi");
        // The phone number shown is the telephonNo value seeded in setUp.
        assertEquals("+966 1234", ((TextView) main.findViewById(R.id.txtnoPhone)).getText().toString());
        tap(map, "Arah");
        // The directions link must carry the place's seeded latitude and longitude as its
        // destination.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=24.4672,39.6111",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void branchesAreListedByState() throws Exception {
        MainApplication.pref.edit().putString("countryName", "Malaysia").commit();
        carianLokasi();
        tap(screen(), "Cawangan TH");
        pull();
        ServerRule.waitFor(() -> find(screen(), "Selangor") != null);
        assertNull(find(screen(), "Perlis"));
        // "Sha" has exactly three letters and the toast asks for more than three, so the boundary
        // value is refused.
        search("Sha");   // too short: refused
        assertEquals("Kata kunci hendaklah lebih dari tiga huruf", ShadowToast.getTextOfLatestToast());
        // The search is closed before the state list is tapped, so the list rows are visible to
        // find.
        AJMainActivity.searchView.closeSearch();
        tap(screen(), "Selangor");
        tap(screen(), "TH Shah Alam");
        // The last screen is checked by the type of fragment in the container rather than by its
        // text.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AJFragmentSelectedLokasi);
    }

    @Test
    public void aSyncEndingAsTheSearchOpensLeavesTheMapAloneAndReachesItWhenItComesBack() throws Exception {
        MainApplication.pref.edit().putString("countryName", "Malaysia").putString("currrentState", "KL").commit();
        lokasiTab();
        // the map's sync ends as its search list replaces it: the broadcast is already on its way
        AJMainActivity.toolbar.getMenu().performIdentifierAction(R.id.aj_menu_search, 0);
        // The broadcast goes out after the menu action but before the wait, so it lands while the
        // search list is replacing the map; the test must get through without the map being
        // touched.
        app.sendBroadcast(new Intent(AJDownloadService.NOTIFICATIONAPLIKASIJEMAAH).putExtra("type", "refreshvisibilitycontrol"));
        ServerRule.waitFor(() -> main.findViewById(R.id.rlTS) != null);
        tap(screen(), "Cawangan TH");
        // The visibility row is added only after the branch list has opened, so it is the next
        // pull that brings it, and the map must show the branch card once it comes back.
        server.add("visibilitycontrol", "id", "6", "features", "Pejabat Cawangan TH", "category", "Lokasi", "status", "1",
                "creationdate", "2026-11-20 09:00:00");
        pull();
        ServerRule.waitFor(() -> find(screen(), "Selangor") != null);
        back();   // to the search categories
        back();   // to the map, which shows the branches' card the sync allowed
        // The map must be back and the cawanganthtanahair card visible, which proves the sync's
        // result reached the map after it returned.
        ServerRule.waitFor(() -> main.findViewById(R.id.map) != null && main.findViewById(R.id.cawanganthtanahair).isShown());
    }

    /** The toolbar's back arrow. */
    private void back() {
        // Clicks every ImageButton directly under the toolbar, the navigation arrow among them.
        for (int i = 0; i < AJMainActivity.toolbar.getChildCount(); i++) {
            if (AJMainActivity.toolbar.getChildAt(i) instanceof ImageButton) {
                AJMainActivity.toolbar.getChildAt(i).performClick();
            }
        }
        ServerRule.waitFor(() -> true);
    }

    @Test
    public void aPlaceIsFoundByName() throws Exception {
        MainApplication.pref.edit().putString("countryName", "Saudi Arabia").commit();
        carianLokasi();
        tap(screen(), "Lokasi Tanah Suci");
        pull();
        search("Nabawi");
        ServerRule.waitFor(() -> find(screen(), "Carian : Nabawi") != null);
        // A second matching place is added after the search has run, so its appearance shows that
        // the results take in rows from a later sync.
        server.add("lokasi", "id", "21", "name", "Hotel Nabawi", "category", "Hotel", "latitude", "24.47",
                "longitude", "39.61", "status", "1");
        pull();   // the results take in what the sync brings
        ServerRule.waitFor(() -> find(screen(), "Hotel Nabawi") != null);
        ((View) find(screen(), "Masjid Nabawi").getParent()).performClick();
        // a sync's broadcast on its way as the tapped place replaces the results
        app.sendBroadcast(new Intent(AJDownloadService.NOTIFICATIONAPLIKASIJEMAAH).putExtra("type", "refreshlokasi"));
        // The tap and the broadcast are both handled before the container is checked for the
        // place's detail fragment.
        ServerRule.waitFor(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AJFragmentSelectedLokasi);
    }

    @Test
    public void fineLocationGrantedOnTheMapShowsThePilgrim() {
        // only coarse location allowed: the map opens and asks for fine location itself
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the coarse result is delivered; the map is then expected to ask for fine location
        // itself, and the shadow records that request.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        ServerRule.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Replays the recorded request code and permissions, so the app's own handler sees its own
        // request answered.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ServerRule.waitFor(() -> find(main.findViewById(R.id.map), "Anda di sini") != null);
    }

    @Test
    public void aLaterVisitShowsTheLastFixBeforeANewOneComes() {
        lokasiTab();
        ServerRule.waitFor(() -> find(main.findViewById(R.id.map), "Anda di sini") != null);
        // With the last fix cleared, the second visit can show a position only from the first one,
        // which the coordinate text then proves.
        gps(null);   // no fix now
        lokasiTab();
        ServerRule.waitFor(() -> find(main.findViewById(R.id.map), "Anda di sini") != null);
        assertNotNull(find(main.findViewById(R.id.map), "3.0738,101.5183"));
    }
}
