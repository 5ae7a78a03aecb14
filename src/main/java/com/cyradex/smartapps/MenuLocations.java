/*
 * Shows a map of the locations parsed from the XML in Data.Account.locationDetails and lets the
 * user get directions to one of them. onCreateView parses the XML into the Locations table through
 * getLocations, then asks the child SupportMapFragment for its map. When the map arrives, setUpMap
 * drops one marker per row and titles each with its row index, so CustomInfoWindowAdapter and the
 * info-window click listener can find that row again. A click on an info window checks location
 * permissions, and performLocationService needs a second click before routeMap sends the current
 * position and the chosen row's coordinates to a maps URL. Locations, infoClick and locParam are
 * the state these steps share.
 */
package com.cyradex.smartapps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.util.AlertBoxes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.StringReader;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MenuLocations extends AppFragmentManager {
    
    /**
     * One row per listItem element, with twelve string columns in the order of the keys array in
     * getLocations: 0 latitude, 1 longitude, 2 description, 3 state, 4 and 5 address lines, 6
     * city, 7 zip, 8 email, 9 telephone, 10 services, 11 working hours. It stays null when the XML
     * is empty or fails to parse, and columns other than the coordinates may be null.
     */
    public String Locations[][] = null;
    
    /**
     * inMenuLocations is set true in onCreateView and false in onDestroyView; being static, it is
     * shared by every instance.
     */
    public static boolean inMenuLocations = false, fromMenuLocs = false;
    
    public Context context = null; 
    
    /**
     * Loop counter of setUpMap's marker loop; after that loop it equals Locations.length.
     */
    public int i = 0;
    
    /**
     * Assigned in performLocationService and handed to routeMap, which registers locationListener
     * on it; onDestroyView uses the same reference to remove those updates.
     */
    public LocationManager locManager;
    
    boolean err = false;
    
    int buttonlength = 0;
    
    Timer mTimerSeconds;
        
    boolean showmap = true, info = false;
    
    boolean loc = false;
    
    /**
     * Counter for the two-click rule in performLocationService. render resets it to 0 each time an
     * info window is drawn, the first click sets it to 2 and shows a toast, and the second click
     * (still 2) drops it to 1 and opens the route.
     */
    int infoClick = 0;
    
    /**
     * Guards the layout-listener fallback in setUpMap so the camera is moved only on the first
     * layout pass, although the listener itself stays registered.
     */
    boolean mapsLoaded = false;
        
    Fragment fragmnt;
    SoapObject Request;
	
	private MapView map = null;
	
	private View layout_view;
    
    private GoogleMap mMap;
    
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST_LOCATION = 6578;
    
    /**
     * Row index of the last clicked marker, kept in a field so onRequestPermissionsResult can
     * resume with the same row after the permission dialog.
     */
    private int locParam;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
    	
		currentFragment = this;
        currentPage = "MENU-LOCATIONS";
        
    	super.onCreateView(inflater, containers, savedInstanceState);
    	
    	layout_view = inflater.inflate(R.layout.map, containers, false);
    	
    	// When the stored osVersion is below 4.1, every SurfaceView in the inflated tree gets a
    	// transparent background; higher values skip the walk.
    	if(Data.Account.osVersion < 4.1)
    		setMapTransparent((ViewGroup) layout_view);
    	
    	inMenuLocations = true;
    	getActivity().getIntent().getExtras();
    	
        try {
        	fragmnt = new MenuLocations();
			context = getActivity();
		} catch (Exception e2) {
		}
        
        AutoPay_CreditCard.isinAutoPayCreditcard = false;
        AutoPay_Echeck.isinAutoPayEcheck = false;
        
        // Locations is filled synchronously here; setUpMap, which runs later from the map
        // callback, reads it and shows the "No Locations exists." alert when it is null or empty.
        getLocations();
        
        setUpMapIfNeeded();

        // Installs a handler on the thread running onCreateView, the UI thread, that prints the
        // stack trace and then passes the exception on to the thread group for its usual handling;
        // each call replaces the handler set by the previous one.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
        	
            public void uncaughtException(Thread thread, Throwable exception) {
                exception.printStackTrace();
                thread.getThreadGroup().uncaughtException(thread, exception);
            }
        });
        
        return layout_view;
    }

	/**
	 * Fragment.getView returns null until onCreateView has returned, so during onCreateView and
	 * its callees this falls back to the inflated layout_view.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null)
			return layout_view;
		else
			return view;
	}

	/** Google Maps & local locations are set here
	 * */
    
    private void setUpMapIfNeeded() {
    	
    	
        // The map arrives later through getMapAsync and mapReadyCallback; once mMap is set, no
        // further request is made.
        if (mMap == null) {
        	SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The SupportMapFragment is looked up by R.id.map in the child fragment manager, so
            // the inflated layout must have placed it there.
            supportMapFragment.getMapAsync(mapReadyCallback);
        }
    }
    
    
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            if (mMap != null)
                setUpMap();
        }
    };

    /**
     * Draws one marker per Locations row and frames them all; with a null or empty table it only
     * shows an alert and installs neither the info-window adapter nor the click listener.
     */
    private void setUpMap() {
    	if (Locations == null || Locations.length <=0) {
    		new AlertBoxes().alertUtil(getActivity(), "No Locations exists.");
    	}
    	else {
        for (i = 0; i < Locations.length; i++) {
            
        	Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(Locations[i][0]), Double.parseDouble(Locations[i][1]))));
        	// The row index is stored as the marker title, and getInfoContents and
        	// onInfoWindowClick parse it back with Integer.parseInt; the third row's marker, for
        	// example, carries "2".
        	marker.setTitle(String.valueOf(i));
        }

        // The bounds cover every marker: for rows at (10, 20) and (12, 25) the box spans latitude
        // 10 to 12 and longitude 20 to 25.
        LatLngBounds.Builder latLngBuilder = LatLngBounds.builder();
        for(int k = 0; k < Locations.length ; k++) {
        	Double lt,ln;
            lt = Double.parseDouble(Locations[k][0]);ln = Double.parseDouble(Locations[k][1]);
        	latLngBuilder.include(new LatLng(lt, ln));
        }
        final LatLngBounds bounds = latLngBuilder.build();
	
        // 20 is the padding in pixels kept between the bounds and the map edges.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 20);

        // A newLatLngBounds update without a size throws if the map view has not been laid out
        // yet; the catch then waits for a global layout pass and animates with a 50-pixel padding
        // instead.
        try {
        	mMap.getUiSettings().setZoomControlsEnabled(false);
        	mMap.animateCamera(cu,null);
        } catch (Exception e) {
    	        try
    	        {
    		        View mapView = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getView();		        
    		        
    		        final ViewTreeObserver vto = mapView.getViewTreeObserver(); 
    		        if (vto.isAlive ()) { 
    		            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()  { 
    		            @SuppressLint("NewApi") @Override 
					    public void onGlobalLayout()  { 
    			            if (!mapsLoaded) { 
				                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50)); 
				                    mapsLoaded = true; 
	    		            	} 
					    } 
    		            });
    		        } 
    	        }
    	        catch (Exception ex)
    	        {
    	            ex.printStackTrace();
    	        }
	    }
        
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        
        mMap.setOnInfoWindowClickListener(infoWindowClickListener);
    	}
        
    }
    
    /**
     * Handles a tap on an open info window: the marker title gives the row index, which is stored
     * in locParam before any permission request so the result callback can reuse it.
     */
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
		
		@Override
		public void onInfoWindowClick(Marker marker) {
			
			int indexValue = Integer.parseInt(marker.getTitle().toString());	
			locParam = indexValue;	
			
			// Both location permissions are requested when neither fine nor coarse is granted, and
			// performLocationService runs straight away when both are granted.
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
			        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {				
							
			        requestPermissions(
			                new String[]
							  {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
							  PERMISSIONS_REQUEST_LOCATION);
					
				}
				else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
					
					performLocationService(locParam);
					
				}
		}
	};
    
    /**
     * Builds the body of each marker's info window from the Locations row named by the marker
     * title.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        public int i;    
        public CustomInfoWindowAdapter() {
        }

        @Override

        public View getInfoContents(Marker marker) {
        	i = Integer.parseInt(marker.getTitle().toString());
            return render(marker,i);
        }

        /**
         * Returning null keeps the map's default window frame, and the map then calls
         * getInfoContents for the body.
         */
        @Override

        public View getInfoWindow(Marker marker) {           
        	return null;
        }

        /**
         * Fills the locationinfo layout section by section, each in its own try, so a failure in
         * one section hides it and the rest still fill. The address, telephone, email and services
         * fallbacks return the window early when even hiding fails. Every return resets infoClick
         * to 0, so the two-click count restarts whenever a window is drawn.
         */
        private View render(Marker marker, int index) {    
        	View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.locationinfo, map , false);  
        	
        	TextView address = (TextView)infoWindow.findViewById(R.id.address);
        	TextView citynZip = (TextView)infoWindow.findViewById(R.id.citynzip);
        	TextView telephone = (TextView)infoWindow.findViewById(R.id.telephone);
        	TextView telephoneVal = (TextView)infoWindow.findViewById(R.id.telephoneVal);
        	TextView emailId = (TextView)infoWindow.findViewById(R.id.emailId);
        	TextView emailIdVal = (TextView)infoWindow.findViewById(R.id.emailIdVal);
        	TextView services = (TextView)infoWindow.findViewById(R.id.services);
        	TextView servicesVal = (TextView)infoWindow.findViewById(R.id.servicesVal);
        	TextView workingHrs = (TextView)infoWindow.findViewById(R.id.workingHrs);
        	TextView workingHrsVal = (TextView)infoWindow.findViewById(R.id.workingHrsVal);
        	TextView officeType = (TextView)infoWindow.findViewById(R.id.officeType);
        	
        	try{
        		officeType.setText(Locations[index][2]);
        		// When both address lines are non-blank they are joined as "Addr1, Addr2", e.g.
        		// "12 Main St, Suite 4". A single non-blank line is shown alone, and when neither
        		// is non-blank the view is hidden.
        		if( (Locations[index][4]  != null && Locations[index][4].trim().length()>0 )&&(  Locations[index][5]  != null && Locations[index][5].trim().length()>0 ))
        			address.setText(Locations[index][4]+", "+Locations[index][5]);
        		else if( Locations[index][4] == null && Locations[index][5]==null )
        			address.setVisibility(View.GONE);
        		else if( Locations[index][4]  != null && Locations[index][4].trim().length()>0)
        			address.setText(Locations[index][4]);
        		else if( Locations[index][5]  != null && Locations[index][5].trim().length()>0)
        			address.setText(Locations[index][5]);
        		else address.setVisibility(View.GONE);
        	}catch(Exception e){
        		// Fallback when the first block throws: it shows whichever address column is
        		// non-null, Addr1 first, without blank checks. If this also throws, for example on
        		// an index past the table, the window is returned as it stands.
        		try{
        			if(Locations[index][4] != null)
            			address.setText(Locations[index][4]);
    				else if(Locations[index][5] != null)
    	    			address.setText(Locations[index][5]);
            		else address.setVisibility(View.GONE); 
    				
    			}catch(Exception exc){
    				infoClick = 0;
    			    return infoWindow;
    			}
    			} 
    			
    			try{
    		        // Builds the city line from city, state and zip in that order. Because of the
    		        // nested ifs a null or blank part is skipped, city and state are each followed
    		        // by ", " and zip is appended bare, so "Austin", "TX", "78701" gives "Austin,
    		        // TX, 78701". The view is hidden only when all three are null.
    		        String locStr [] ={Locations[index][6],Locations[index][3],Locations[index][7]}; int l = locStr.length;
    				if(Locations[index][6] == null && (Locations[index][3] == null && Locations[index][7]==null ))
    					citynZip.setVisibility(View.GONE);
    				else{
    					String Z = null;
    					for (int i = 0; i < l; i++) {
    						try{
    							if(locStr[i] != null && locStr[i].trim().length()>0)
    							if(i == 2){
    							if(Z == null) Z = locStr[i];
    							else Z = Z + locStr[i]; 
    						}else { if(Z == null) Z = locStr[i]+", "; else Z = Z+locStr[i] +", ";	}
    						}catch(Exception e){citynZip.setText(Z);}	
    						}
    					citynZip.setText(Z);
    				}
    				}catch(Exception e){citynZip.setVisibility(View.GONE);}
    			
    			// Telephone (column 9), email (8), services (10) and working hours (11) each show
    			// the value, or hide both the label and the value when the column is null or
    			// blank.
    			try{
    				if(Locations[index][9] != null && Locations[index][9].trim().length()>0)
    					telephoneVal.setText(Locations[index][9]);
    				else{telephone.setVisibility(View.GONE); telephoneVal.setVisibility(View.GONE); }
    			}catch(Exception e){try{telephone.setVisibility(View.GONE); telephoneVal.setVisibility(View.GONE);}catch(Exception exc){infoClick = 0; return infoWindow;}}
    			
    			try{
    				if(Locations[index][8] != null && Locations[index][8].trim().length()>0)
    					emailIdVal.setText(Locations[index][8]);
    				else{emailId.setVisibility(View.GONE); emailIdVal.setVisibility(View.GONE); }
    			}catch(Exception e){try{emailId.setVisibility(View.GONE); emailIdVal.setVisibility(View.GONE);}catch(Exception exc){infoClick = 0; return infoWindow;}}
    			
    			try{
    				if(Locations[index][10] != null && Locations[index][10].trim().length()>0)
    					servicesVal.setText(Locations[index][10]);
    				else{services.setVisibility(View.GONE); servicesVal.setVisibility(View.GONE); }
    			}catch(Exception e){try{services.setVisibility(View.GONE); servicesVal.setVisibility(View.GONE); }catch(Exception exc){infoClick = 0; return infoWindow;}}
    			
    			try{
    				if(Locations[index][11] != null && Locations[index][11].trim().length()>0)
    					workingHrsVal.setText(Locations[index][11]);
    				else{workingHrs.setVisibility(View.GONE); workingHrsVal.setVisibility(View.GONE); }
    			}catch(Exception e){try{workingHrs.setVisibility(View.GONE); workingHrsVal.setVisibility(View.GONE); }catch(Exception exc){}}	
    			
    			infoClick = 0;
    			return infoWindow;
        }
    }

    
    
	/**
	 * Removes the map child fragment and stops location updates; the transaction sits in a try so
	 * that a failure there still lets the listener removal and the flag reset run.
	 */
	public void onDestroyView() 
	{
		super.onDestroyView();	
		try {
			Fragment fragment = (getChildFragmentManager().findFragmentById(R.id.map));
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// locManager is set only after a second click has reached performLocationService's routing
		// branch, so it can still be null here.
		if (locManager != null)
			locManager.removeUpdates(locationListener);
		
		inMenuLocations = false;
	}

    
    /**
	 *  Make the maps surface view transparent
	 * @param group
	 */
	private void setMapTransparent(ViewGroup group) {
		// Walks the view tree depth-first, recursing into every ViewGroup and clearing the
		// background of each SurfaceView; other views are left as they are.
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setMapTransparent((ViewGroup) child);
			}
			else if (child instanceof SurfaceView)
				child.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
    
    /**
     * Two-click gate before routing: an infoClick below 2 only arms the gate and shows a toast,
     * while exactly 2 drops it to 1 and goes on to the GPS check, so a third click only re-arms
     * it.
     */
    private void performLocationService(int locParam) {
       
        if(infoClick<2){
        	infoClick = 2;
        	Toast.makeText(getActivity().getApplicationContext(), "Click once more to view the Route Map", Toast.LENGTH_SHORT).show();
        }else if(infoClick == 2){
        	infoClick--;
        	try{
        		locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        	AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        	alert.setCancelable(false); // This blocks the 'BACK' button
        	
            // With GPS off, a dialog that cannot be cancelled offers the system location settings
            // (OK) or nothing (Cancel). On returning, infoClick is 1, so the next click shows the
            // toast and the one after it routes.
            if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	            alert.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
	            alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                	startActivity(myIntent);
	                }
	            });
	            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	            alert.show();
            }
            else {
            	 // The chosen row's latitude and longitude become routeMap's destination; any
            	 // exception in this block, such as a parse failure, is swallowed.
            	 routeMap(locManager, locationListener,Double.parseDouble(Locations[locParam][0]), Double.parseDouble(Locations[locParam][1]));
            }
      	} catch (Exception e) {
      		
        }
        }

    }

	/**
	 * When the first result, fine location in the array built by onInfoWindowClick, is granted,
	 * the click resumes with the row saved in locParam; otherwise AlertBoxes shows its permission
	 * alert.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
        case PERMISSIONS_REQUEST_LOCATION: {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {               
                performLocationService(locParam);
            } else {            	
            	new AlertBoxes().showPermissionAlert(getActivity());
            }
            return;
        }

        }

    }
    
    /**
     * Parses Data.Account.locationDetails into Locations: each listItem element becomes a row, and
     * each of the twelve tag names in keys fills the column of the same index from that tag's
     * first child node.
     */
    private void getLocations() {
		try {
			// An empty string leaves Locations null and err false; a null string throws here and
			// takes the catch path, which sets err.
			if (Data.Account.locationDetails.length() > 0) {
				
				int col = 12;		    
				String keys[] = { "Latitude", "Longitude", "Description", "State", "Addr1", "Addr2", "City", "Zip", "EmailID", "Telephone", "Services", "WorkingHrs" };
	        
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();		
				// Refuse DTDs so that entities in the response are never resolved
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
					// A parser that does not know the feature name throws, and then it is told at
					// least to leave entity references unexpanded.
					dbf.setExpandEntityReferences(false);
				}
				DocumentBuilder db = dbf.newDocumentBuilder();		
				InputSource is = new InputSource();	    	
					
				is.setCharacterStream(new StringReader(Data.Account.locationDetails));    				        
				Document doc = db.parse(is);
				// normalize merges adjacent text nodes, so item(0) of a tag's children holds the
				// tag's whole text rather than a fragment of it.
				doc.getDocumentElement().normalize();
										
				NodeList nodeList = doc.getElementsByTagName("listItem");
				buttonlength = nodeList.getLength();
				// Rows are sized up front from the listItem count, and each row has 12 columns,
				// matching keys.length.
				Locations = new String[buttonlength][col];
				for (int i = 0; i < nodeList.getLength(); i++) {
					
					Node node = nodeList.item(i);				
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						
						Element fstElmnt = (Element) node;											 
						for (int elmt = 0; elmt < keys.length; elmt++ ) {
						
							// If a listItem lacks any of the twelve tags, item(0) is null and
							// getChildNodes throws, which drops into the outer catch and discards
							// Locations entirely.
							Element details = (Element)fstElmnt.getElementsByTagName(keys[elmt]).item(0);											
							NodeList detailsList = (NodeList)details.getChildNodes();
							if ((elmt == 0 || elmt == 1) && detailsList.getLength() == 0)
								throw new IllegalArgumentException(keys[elmt]);
							// An empty coordinate tag is handled like a missing tag; any other
							// empty tag leaves its column null, so readers of Locations must
							// treat null and blank text alike.
							if(detailsList.getLength() > 0){
								if(elmt == 0 || elmt == 1){							
									Locations[i][elmt] = ((Node)detailsList.item(0)).getNodeValue();
									// Commas are stripped from coordinates before setUpMap parses
									// them with Double.parseDouble; "40.71," becomes "40.71".
									Locations[i][elmt] = Locations[i][elmt].replace(",","");
								}
								else
									Locations[i][elmt] = ((Node)detailsList.item(0)).getNodeValue();
								showmap = true;
							}			
						}			
	 			}
			}
			}
	    } catch (Exception e) {
	    	e.getMessage();
	    	err = true;
	    	Locations = null;
	    } 		
    }
	
    /**
     * Starts GPS updates, reads the last known position and opens a directions URL from that
     * position to the given coordinates; origin1 and origin2 end up as the destination (daddr),
     * not the start. Without a last known location it shows only a toast, and every exception is
     * swallowed.
     */
    public void routeMap(LocationManager locationManager,LocationListener locationListener, double origin1, double origin2) {		
        String bestProvider;
        boolean googleMapsInstalled = false;
         
        try {
        try {			
			// Scans the installed applications for the Google Maps package; a failure here leaves
			// googleMapsInstalled false.
			List<ApplicationInfo> appInfoList = getActivity().getPackageManager()
			        .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

			for (ApplicationInfo applicationInfo : appInfoList) {
			    if (applicationInfo.packageName
			            .equals("com.google.android.apps.maps")) {
			    	googleMapsInstalled = true;
			            break;
			    }
			}			
		} catch (Exception e) {
			
		}
		
		final double latOrg = origin1;
		final double longiOrg = origin2;
        
        // Updates reach locationListener at most every 1000 ms and 500 m; onDestroyView removes
        // them through the same manager and listener that performLocationService passes in.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 500, locationListener);
        Criteria criteria = new Criteria();
        // An empty Criteria with enabledOnly false can name a provider that is switched off, and
        // that provider's last known location may be null.
        bestProvider = locationManager.getBestProvider(criteria, false);
        Location locMe = locationManager.getLastKnownLocation(bestProvider);
        if (locMe != null) {  
        	double srcLatitude = locMe.getLatitude();
            double srcLongitude = locMe.getLongitude(); 
                       
            // For a fix at 40.0, -75.0 and a row at 40.7, -74.0, the URL ends
            // "saddr=40.0,-75.0&daddr=40.7,-74.0".
            String uriString = "http://maps.google.com/maps?&saddr=" + srcLatitude + ","+ srcLongitude +"&daddr=" + latOrg + "," + longiOrg;
            Uri uri = Uri.parse(uriString);
        	Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri);
        	 
            // When Maps is installed the intent is pinned to it; otherwise whichever app handles
            // the URL opens it.
            if(googleMapsInstalled==true)
            {
                try
                   {
                        i.setPackage("com.google.android.apps.maps");                 
                   }
                   catch(Exception e)
                   {
                   }
            }
            startActivity(i);	

            }
            else {
            	
            	 Toast.makeText(getActivity(), "Unable to find the location.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        	
        }
    }
    

    
    /**
     * The route is built from getLastKnownLocation in routeMap; this listener gives
     * requestLocationUpdates and removeUpdates a receiver, and its location and provider-disabled
     * callbacks end in updateWithNewLocation.
     */
    public LocationListener locationListener = new LocationListener() {
       
        public void onLocationChanged(Location location) {
                updateWithNewLocation(location);
        }

        public void onProviderDisabled(String provider) {
                updateWithNewLocation(null);
        }

        public void onProviderEnabled(String provider) {

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

		private void updateWithNewLocation(Location location) {
			
			
		}
    };
   }
