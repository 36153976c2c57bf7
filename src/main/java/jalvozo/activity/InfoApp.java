/*
 * Shows the app's info screen with a custom title font, a back button and an ad banner, and
 * returns the user to MainActivity whether they tap the button or the system back key. onCreate
 * sets up the window and wires the button. It then creates the banner and uses isOnline to decide
 * whether to load an ad and show its container or to hide the container. Both exit paths start
 * MainActivity, play the same reverse animation and finish this activity.
 */
package jalvozo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melledex.jalvozo.R;

public class InfoApp extends Activity{

    //---------- Defining Variables and Objects ---------
	
	Button back_info_Btn;

    //--------------- AdMob ---------------
    private AdView admob_banner;
    //---------- End Defining Variables and Objects ---------
	
    //------------------------- On Create Method ------------------------
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // The title and fullscreen settings have to come before setContentView, because the
        // platform rejects requestFeature once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_info_app);
        
        back_info_Btn = (Button) findViewById(R.id.backinfoButton);
        
        // The font is read from the app's assets on every onCreate, and a missing asset file makes
        // createFromAsset throw.
        Typeface face = Typeface.createFromAsset(getAssets(),"fonts/times new roman.ttf"); 
    	TextView txtGhost = (TextView)findViewById(R.id.main_title); 
    	txtGhost.setTypeface(face);
    	
    	
    	back_info_Btn.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View arg0) {

		          Intent i = new Intent(getApplicationContext(),
		        		  MainActivity.class);
			       startActivity(i);
			       
			       // This is called right after startActivity so the custom enter and exit
			       // animations replace the default transition for this switch.
			       overridePendingTransition(R.anim.angle_enter_back,
			     	         R.anim.angle_exit_back);
		       // Finishing removes the info screen from the back stack, so leaving MainActivity
		       // does not land here again.
		       finish();
	         }
	     });

        //------------------- Admob Setup ------------------
        admob_banner=new AdView(this);
        if(!isTabletDevice()){
            admob_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }else{
            admob_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }

        admob_banner.setAdUnitId(getResources().getString(R.string.admob_banner));
        LinearLayout layout=(LinearLayout)findViewById(R.id.linearLayout444);
        layout.addView(admob_banner);

        // When offline, no request is sent and the banner container is collapsed with GONE so it
        // takes no space. When online, the container is made visible and an ad is requested.
        if(isOnline()){
            AdRequest adRequest = new AdRequest.Builder().build();
            admob_banner.loadAd(adRequest);

            if(layout.getVisibility()==View.GONE){
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            if(layout.getVisibility()==View.VISIBLE){
                layout.setVisibility(View.GONE);
            }
        }

        //-------------- End Admob Setup --------------------
	}//-------------------------- End On Create Method ------------------------
	
	
	// Namesti Back Button da radi ono to ja hocu
    //-----------------------------------------------------------------
    @Override
	  public void onBackPressed() {
	      // Replaces the default back behaviour so that the system back key acts exactly like the
	      // on-screen back button.
	      Intent i = new Intent(getApplicationContext(),
	    		  MainActivity.class);
	       startActivity(i);
	       
	       overridePendingTransition(R.anim.angle_enter_back,
	     	         R.anim.angle_exit_back);
	       
	       finish();
	  }
    //-----------------------------------------------------------------

    //---------------------- Check if there is Available Net Connection -----------------------
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // If the connectivity service is missing, the device counts as offline.
        if(cm!=null){
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                // Only networks of type WIFI or MOBILE count, and each must be both connected and
                // available. The first match returns true, and an empty array falls through to
                // false.
                if ((ni.getTypeName().equalsIgnoreCase("WIFI")||ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnected() && ni.isAvailable())
                    return true;
            }// Endof for loop
            return false;
        }
        else return false;

    }

    //---------------------------- Test Device  -------------------------
    public boolean isTabletDevice(){
        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio, and that is what this check
        // treats as a tablet.
        int type = telManager.getPhoneType();
        return type == TelephonyManager.PHONE_TYPE_NONE;
    }

}
