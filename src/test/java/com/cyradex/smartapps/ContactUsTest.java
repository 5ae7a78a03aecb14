/*
 * Drives the app under Robolectric, with AppDriver and its server behind it, from the splash
 * screen through login to the first account. From there it opens Locations, Information and the
 * web pages by the side menu or the options menu on phone and tablet, and checks what each screen
 * parsed, listed or loaded. account() sets driver, and stopServer stops that driver's server after
 * each test. Each navigation helper returns the activity driver.follow lands on, and shown() takes
 * the fragment from whichever container Data.Account.xlargeScreen selects.
 */
package com.cyradex.smartapps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.xlarge.CustomWebPage_xlarge;
import com.cyradex.smartapps.xlarge.MenuFacebook_xlarge;
import com.cyradex.smartapps.xlarge.MenuInformation_xlarge;
import com.cyradex.smartapps.xlarge.MenuLocations_xlarge;
import com.cyradex.smartapps.xlarge.MenuTwitter_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N12-N14: office locations and route, information, Facebook / Twitter / custom web pages, phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    private AppDriver driver;

    /**
     * The null check covers a test that fails before account() has built a driver.
     */
    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /**
     * Only the newest dialog is looked at, so an older one still showing under it is left open.
     */
    private static void dismiss() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    /** Start, log in as jdoe, tap the first account: MainActivity (phone) or AccountInfo_xlarge (tablet). */
    private Activity account(boolean tablet) {
        // Each call builds its own AppDriver, so the tablet flag applies from the splash screen
        // onward.
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText("jdoe");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        dismiss();
        RecyclerView rows = list.findViewById(R.id.myListView);
        // The RecyclerView needs a measure and layout pass to bind rows; without it
        // findViewHolderForAdapterPosition(0) has no holder to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        ((SwipeLayout) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe)).getSurfaceView().performClick();
        Activity shown = driver.follow(list);
        dismiss();
        return shown;
    }

    /** Taps the side-menu row (a group without children, or a child) of that action type. */
    private Activity menu(Activity a, String actionType) {
        // The same flag that picks the fragment container in shown() picks the menu list here.
        ExpandableListView lv = a.findViewById(Data.Account.xlargeScreen ? R.id.menu2layout : R.id.menu_listview);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount(); g++)
            for (int c = -1; c < ad.getChildrenCount(g); c++) {
                // Rows are built fresh from the adapter with no recycled view, only to read their
                // tags.
                View row = c < 0 ? ad.getGroupView(g, false, null, lv) : ad.getChildView(g, c, false, null, lv);
                Object tag = row.findViewById(c < 0 ? R.id.heading : R.id.childItem).getTag();
                // A group that has children is skipped even when its tag matches, since tapping it
                // would only expand it; the match must be a childless group or a child.
                if (!actionType.equals(tag) || (c < 0 && ad.getChildrenCount(g) > 0)) continue;
                // A child has a flat list position only while its group is expanded, so it is
                // expanded before the position is computed.
                if (c >= 0) lv.expandGroup(g);
                long packed = c < 0 ? ExpandableListView.getPackedPositionForGroup(g) : ExpandableListView.getPackedPositionForChild(g, c);
                // The packed position becomes a flat position; for example group 2 child 1 is
                // packed by getPackedPositionForChild(2, 1) and mapped to its row in the flat
                // list.
                lv.performItemClick(row, lv.getFlatListPosition(packed), 0);
                return driver.follow(a);
            }
        // Reaching here means no row carried the tag, so the test fails with the action type
        // named.
        throw new AssertionError("no menu row " + actionType);
    }

    /** Picks an options-menu item as the system does: create, prepare (it must be shown), select. */
    private Activity option(Activity a, int itemId) {
        // A RoboMenu stands where the system menu would, so the activity inflates its items into
        // it.
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        // The item must be visible after onPrepareOptionsMenu, or a user could not pick it.
        assertTrue(m.findItem(itemId).isVisible());
        a.onOptionsItemSelected(m.findItem(itemId));
        return driver.follow(a);
    }

    private static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(
                Data.Account.xlargeScreen ? R.id.fragmentContainer : R.id.activity_main_content_fragment);
    }

    /** The page the screen's web view was told to load. */
    private static String loaded(View screen, int webViewId) {
        // The shadow records the last URL passed to load, so no network fetch is needed.
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    private String page(String name) {
        // For example page("facebook") is the server's base URL followed by "/pages/facebook".
        return driver.server.baseUrl() + "/pages/" + name;
    }

    private static void officesParsed(MenuLocations f) {
        assertEquals(2, f.Locations.length);
        assertEquals("37.2090", f.Locations[0][0]);
        assertEquals("-93.2923", f.Locations[0][1]);
        assertEquals("Drop Box", f.Locations[1][2]);
        // The second office has no value at index 5, and the parser leaves it null.
        assertNull(f.Locations[1][5]);
        // the map is asked for (getMapAsync); under Robolectric none arrives
        assertTrue(f.getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    public void phoneLocationsParseTheOfficesForTheMap() {
        officesParsed((MenuLocations) shown(menu(account(false), "Locations")));
    }

    @Test
    public void tabletLocationsParseTheOfficesForTheMap() {
        Activity a = menu(account(true), "Locations");
        // On a tablet the menu opens a separate activity class that holds the same fragment.
        assertTrue(a instanceof MenuLocations_xlarge);
        officesParsed((MenuLocations) shown(a));
    }

    @Test
    public void routeGoesFromTheLastKnownPlaceToTheOffice() {
        Activity a = menu(account(false), "Locations");
        MenuLocations f = (MenuLocations) shown(a);
        // Both location permissions are granted so that routeMap may read the last known place.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5);
        here.setLongitude(-93.5);
        // Every provider gets the same place, so whichever provider routeMap asks returns 37.5,
        // -93.5.
        for (String provider : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(provider, here);
        // The stored strings are parsed to doubles, so "37.2090" becomes 37.209, which is how
        // daddr shows it below.
        double lat = Double.parseDouble(f.Locations[0][0]), lng = Double.parseDouble(f.Locations[0][1]);

        f.routeMap(lm, f.locationListener, lat, lng);
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?&saddr=37.5,-93.5&daddr=37.209,-93.2923", route.getDataString());
        // With no maps app installed the intent names no package and is left to any handler.
        assertNull(route.getPackage());

        // with the maps app installed the route is handed to it
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(a.getPackageManager()).installPackage(maps);
        f.routeMap(lm, f.locationListener, lat, lng);
        assertEquals(maps.packageName, shadowOf(a).getNextStartedActivity().getPackage());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void contactsListed(Fragment f) {
        ListView list = f.getView().findViewById(R.id.infoList);
        // Two offices are listed: the main office with full contact details, and the drop box.
        assertEquals(2, list.getAdapter().getCount());
        View main = list.getAdapter().getView(0, null, list), box = list.getAdapter().getView(1, null, list);
        assertEquals("Main Office", text(main, R.id.officeType));
        assertEquals("100 Main Street, Suite 200", text(main, R.id.address));
        assertEquals("Springfield, MO, 65801", text(main, R.id.citynzip));
        assertEquals("4175550100", text(main, R.id.telephoneVal));
        assertEquals("office@example.com", text(main, R.id.emailIdVal));
        assertEquals("2 Depot Road", text(box, R.id.address));
        // The drop box has no phone or hours, so those views are hidden rather than shown empty.
        assertEquals(View.GONE, box.findViewById(R.id.telephone).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.workingHrsVal).getVisibility());
    }

    @Test
    public void phoneInformationListsTheOfficesContacts() {
        contactsListed(shown(menu(account(false), "Information")));
    }

    @Test
    public void tabletInformationListsTheOfficesContacts() {
        Activity a = menu(account(true), "Information");
        assertTrue(a instanceof MenuInformation_xlarge);
        contactsListed(shown(a));
    }

    @Test
    public void phonePagesLoadTheSettingsUrls() {
        Activity a = account(false);
        // Each menu tap replaces the shown fragment, so shown() reads the page just opened.
        assertEquals(page("facebook"), loaded(shown(menu(a, "Facebook")).getView(), R.id.webview));
        assertEquals(page("twitter"), loaded(shown(menu(a, "Twitter")).getView(), R.id.webview));
        View custom = shown(menu(a, "PrivacyPolicy")).getView();
        // The custom page's web view uses the id webView, unlike the webview id of the other two
        // pages.
        assertEquals(page("custom"), loaded(custom, R.id.webView));
        barControls(custom);
        // the options menu shows them in the phone shell too
        assertTrue(shown(option(a, R.id.facebook)) instanceof MenuFacebook);
    }

    @Test
    public void tabletPagesLoadTheSettingsUrls() {
        // Tablet options open separate activities; each next option is picked from the activity
        // the previous one opened.
        Activity a = option(account(true), R.id.facebook);
        assertTrue(a instanceof MenuFacebook_xlarge);
        assertEquals(page("facebook"), loaded(a.getWindow().getDecorView(), R.id.webview));
        a = option(a, R.id.twitter);
        assertTrue(a instanceof MenuTwitter_xlarge);
        assertEquals(page("twitter"), loaded(a.getWindow().getDecorView(), R.id.webview));
        a = option(a, R.id.url);
        assertTrue(a instanceof CustomWebPage_xlarge);
        assertEquals(page("custom"), loaded(a.getWindow().getDecorView(), R.id.webView));
        barControls(a.getWindow().getDecorView());
    }

    /** Loading shows the progress and stop controls; a followed link shows back, and back shows forward. */
    private void barControls(View screen) {
        WebView web = screen.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View back = screen.findViewById(R.id.back), forth = screen.findViewById(R.id.forth);
        View progress = screen.findViewById(R.id.progressBar1), close = screen.findViewById(R.id.close);
        // The client's callbacks are called by hand, since no page really loads under Robolectric.
        client.onPageStarted(web, page("custom"), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        // The entry is pushed before onPageFinished so that the client reads one page of history
        // and keeps back hidden.
        shadowOf(web).pushEntryToHistory(page("custom"));
        client.onPageFinished(web, page("custom"));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());

        // a link on the page (the web view loads it itself)
        assertFalse(client.shouldOverrideUrlLoading(web, page("facebook")));
        // A second history entry lets the client show back when the page finishes.
        shadowOf(web).pushEntryToHistory(page("facebook"));
        client.onPageFinished(web, page("facebook"));
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, forth.getVisibility());
        back.performClick();
        // The back control makes exactly one goBack call on the web view.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // onPageFinished is called by hand again, and the controls then show forward and hide
        // back.
        client.onPageFinished(web, page("custom"));
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, forth.getVisibility());
    }
}
