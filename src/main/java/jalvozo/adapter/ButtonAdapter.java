/*
 * Feeds a grid of ringtone cells, each with an image button, a name button and a menu arrow, and
 * plays the tapped ringtone through one shared RingtonePlayer. Every cell's picture is drawn from
 * bgSlikeNormal, so clicks write into that array and call notifyDataSetChanged to redraw. Playing
 * cells get their active image, and finished ones get their resting image back from
 * bgSlikeNormal_2. Each click first bumps click counters stored through MainActivity read and
 * write, and may show an interstitial instead of playing. The end of playback is caught both by a
 * delayed Handler callback and by a completion listener, and both restore the image at
 * pomocnaPozicija to pomocna.
 */
package jalvozo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.melledex.jalvozo.R;

import jalvozo.activity.MainActivity;
import jalvozo.data_model.MyRingtone;
import jalvozo.media.RingtonePlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ButtonAdapter extends BaseAdapter {

    //------------------ Defining Variables --------------------

    private MainActivity mainRef;
    /**
     * Backing list. Positions passed to getView index this list and the image arrays alike, so
     * every one of them needs at least getCount entries.
     */
    private ArrayList<MyRingtone> ringtoneList;
    private RingtonePlayer player;


    /**
     * Image for a cell while its ringtone is playing.
     */
    private int[] bgSlikeActive;
    /**
     * Images the grid draws from. This is the caller's own array, not a copy, and the adapter
     * overwrites its entries as playback starts and stops.
     */
    private int[] bgSlikeNormal;
    /**
     * Image set directly on the tapped button when a playing ringtone is stopped.
     */
    private int[] bgSlike;
    /**
     * Resting images, used to put entries of bgSlikeNormal back after playback.
     */
    private int[] bgSlikeNormal_2;

    int[] bgSlikeActive_pom;
    /**
     * Position of the last cell that started playback or was loaded from the menu arrow; it stays
     * -1 until the first such click.
     */
    private int preClickPosition = -1;
     
    /**
     * pomocnaPozicija and pomocna are written on every click that does not show an ad. They are
     * read later by the timer callback and the completion listener, which restore the image at
     * pomocnaPozicija to pomocna.
     */
    private int pomocnaPozicija;
    private int pomocna;
    /**
     * Holds preClickPosition as it was at the start of each playback click.
     */
    public int previousPlayingPosition;

    Timer t = null;
    TimerTask mTimerTask;
    int nCounter = 0;
    boolean mStart;


    int trajanjesonga_u_ms;

    int trenutna;
    int pozintas;
//--------------------- Pomocna promenljiva koja pamti poziciju u trenutku klika --------------

    private int milanTPoz;
    @SuppressWarnings("unused")
	private int nmb_ringtonova;
    private int nmb_notifikacija;
    private int nmb_alarma;
    @SuppressWarnings("unused")
	private int nmb_melodija;
    @SuppressWarnings("unused")
	private int pomocnaZaTimer;
    private int nmb_svi;
    private int anm_pomocna;
    /**
     * Posts the callback that restores a cell's image when playback time runs out. It is replaced
     * on each play, so only the newest callback stays pending.
     */
    Handler handler = new Handler();
    Handler handler7 = new Handler();
    
    //----------------------- End Defining Variables -----------------

    public ButtonAdapter(MainActivity ref,ArrayList<MyRingtone>list,int[] bgslikeactive,int[] bgslikenormal,int[] bgslike, int[] bgslike_2, int nmb_ringtonova){
        mainRef = ref;
        ringtoneList = list;
        player = new RingtonePlayer(ref);
        bgSlikeActive=bgslikeactive;
        bgSlikeNormal=bgslikenormal;
        bgSlike=bgslike;
        bgSlikeNormal_2=bgslike_2;
        this.nmb_ringtonova = nmb_ringtonova;
        // nmb_notifikacija and nmb_alarma are never assigned, so both are still 0 here and nmb_svi
        // equals nmb_ringtonova; for example, 12 gives 12.
        nmb_svi = this.nmb_ringtonova+nmb_notifikacija+nmb_alarma;
        
        
    }


    @Override
    public int getCount() {
        // Both subtracted counts are 0, so this is simply the list size.
        return ringtoneList.size()-nmb_notifikacija-nmb_alarma;
    }

    @Override
    public Object getItem(int arg0) {
        return ringtoneList.get(arg0);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
     



    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	final int currentPosition=position;
    	ViewHolder holder;
    	
       // A recycled view keeps its ViewHolder in its tag, so findViewById runs only for newly
       // inflated cells.
       if (convertView == null) {
    	  
    	  //------------------ Inflating the View ---------------
          LayoutInflater inflater = (LayoutInflater) mainRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          convertView = inflater.inflate(R.layout.grid_view_item, parent,false);
          
          //------------------ Using the View Holder ---------------
          holder = new ViewHolder();
          holder.btn = (ImageView) convertView.findViewById(R.id.ringtone_btn);
          holder.btn2 = (Button) convertView.findViewById(R.id.ringtone_text_btn);
          holder.moreOptions2 = (ImageView) convertView.findViewById(R.id.rstrelica_btn);

          convertView.setTag(holder);
       }
       else {
          holder = (ViewHolder) convertView.getTag();    
       }
       
       //------------------- Setting ImageView Button ----------------
       holder.btn.setImageResource(bgSlikeNormal[position]);
       holder.btn.setTag(Integer.valueOf(position));
       
       //------------------- Setting Button ----------------
       holder.btn2.setText(ringtoneList.get(position).getCustomizedName());
       holder.btn2.setTag(Integer.valueOf(position));
       
       //------------------- Setting Image Button with popup menu ----------------
       holder.moreOptions2.setTag(ringtoneList.get(position).getCustomizedName());
       holder.moreOptions2.setTag(" ");
       holder.moreOptions2.setTag(Integer.valueOf(position));
       // Final copy so that the anonymous listeners below can reach this cell's views.
       final ViewHolder holder1 = holder;  


       //------------------------------------------ Click Listener ------------------------------------------
       View.OnClickListener cellClickListener = new View.OnClickListener()
        {  			  			 
		      @Override
			  public void onClick(View v)
		      {
		    	  
		    	  //---------------------- Display click info -----------------
		    	  System.out.println("Current position: " +currentPosition);
		    	  System.out.println("NMB_SVI: " +nmb_svi);

		    	  //----------------------- Manage aclnFile counter --------------------
		    	  
                  String aclnValue = mainRef.read("aclnFile");
                  // The counters are stored as text. A stored value that is not a whole number
                  // makes Integer.valueOf throw NumberFormatException out of the click handler.
                  int aclnValueInt = Integer.valueOf(aclnValue);
                  aclnValueInt++;
                  aclnValue = Integer.toString(aclnValueInt);


                  mainRef.write(aclnValue, "aclnFile");
                  System.out.println("PETRE BRE: " +aclnValueInt);
                  //---------------------------------------------------

                  //----------------- Manageja adcol_vred -------------
                  String adcol_vred = mainRef.read("adcol_vred");
                  int adcValueInt = Integer.valueOf(adcol_vred);
                  adcValueInt++;

                  adcol_vred = Integer.toString(adcValueInt);
                  mainRef.write(adcol_vred, "adcol_vred");
                  //----------------------------------------------------

                  //--------------- Handling Ad show ----------------
                  String jednptdaValue = mainRef.read("jednptda");
                  int jednptdaValueInt = Integer.valueOf(jednptdaValue);

                  // The ad branch runs only on the click that lifts aclnFile to exactly 7 while
                  // jednptda is 0. For example, a stored 6 becomes 7 and that click shows an ad
                  // instead of playing; any other count falls through to playback.
                  if(aclnValueInt == 7 && jednptdaValueInt == 0) {
                                          // If the first interstitial is already loaded it is
                                          // shown, and jednptda is set to 1, which blocks further
                                          // ad attempts on this counter path.
                                          if(mainRef.facebook_interstitial_7_click.isAdLoaded()){
                                                                  mainRef.facebook_interstitial_7_click.show();
                                                                  mainRef.write("1","jednptda");

                                          } else if(mainRef.m_supersonic_main_object.isInterstitialReady()){
                                                      // In the fallback ad path, playback is stopped and
                                                      // the last cell's resting image is restored, so no
                                                      // active image is left on screen behind the ad.
                                                      mainRef.m_supersonic_is_7 = true;
                                                      mainRef.m_supersonic_main_object.showInterstitial("2");
                                                  if(player.isPlaying()){
                                                      player.stop();
                                                  }
                                                  bgSlikeNormal[pomocnaPozicija] = pomocna;

                                                  notifyDataSetChanged();
                                                  mainRef.write("1","jednptda");
                                          } else {

                                                      // When neither ad is ready, both stored values go
                                                      // back to 0 and a load is requested for a later
                                                      // attempt.
                                                      mainRef.write("0","adcol_vred");
                                                      mainRef.write("0","jednptda");
                                                      mainRef.m_supersonic_main_object.loadInterstitial();

                                          }
                  } else
//--------------------------------- end Ad show -------------------------
                  	{
		    			
		    			// The state for the restore callbacks is captured before playing: pomocna
		    			// is the resting image of the tapped cell and pomocnaPozicija is its
		    			// position.
		    			previousPlayingPosition = preClickPosition;
		    			milanTPoz = position;
		    			pomocna = bgSlikeNormal_2[milanTPoz];
		    			pomocnaPozicija = currentPosition;
		            
		///////////////////////////////START PROMENA///////////////////////////////////////
		            
		            // ------------------- If there is no other ringtone playing --------------
		            if(!player.isPlaying()){

		                // Nothing is playing, so the tapped file is loaded and started.
		                player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
		                trajanjesonga_u_ms = player.get_trajanje_ms2();
		                // pripremaresur returns the delay, in milliseconds, after which the
		                // restore callback fires.
		                final int stvarnotraj = player.pripremaresur();

                        player.play();

                        //-------------- Reset the button image when the playback time runs out ------------
                        if(handler!=null){
                            // Any restore callback queued by an earlier click is removed, so it
                            // cannot reset a cell that is now playing.
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }

                        handler = new Handler();
                        handler.post(null);
                        // When the delay ends, the player is stopped if it is still running and
                        // the tapped cell's image is restored. With a delay of 3000, that happens
                        // 3 seconds after play.
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                if(player.isPlaying()){
                                    player.stop();
                                }
                            	
                                System.out.println("Petar_kontrola5555: " +pomocnaPozicija);
                                bgSlikeNormal[pomocnaPozicija] = pomocna;
                                notifyDataSetChanged();
                            }
                        }, stvarnotraj);
                        //----------------- End Reset ----------------
	
			               //---------------- Odledi na complete --------------------
			                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			                    // When playback finishes on its own, this does the same restore as
			                    // the timer, whichever of the two comes first.
			                    public void onCompletion(MediaPlayer mp) {
			                        mp.reset();
			                        mp.release();                                      
			                        System.out.println("Petar_kontrola: " +pomocnaPozicija);
			                        bgSlikeNormal[pomocnaPozicija] = pomocna;
			                        notifyDataSetChanged();
			        				
			                    }
			                });
			                //------------- end odledi na complete -----------------
			                
			                preClickPosition = currentPosition;
			                
			        		// Only this view gets the active image. bgSlikeNormal keeps the
			        		// resting entry for this position, so a full redraw shows the resting
			        		// image.
			        		holder1.btn.setImageResource(bgSlikeActive[position]);
			        		// promena goes back to 0 whenever playback starts from silence.
			        		promena=0;
		            }//If there is a Ringtone Playing
		            else{
		                // Something is playing, so it is stopped first, whichever cell was tapped.
		                player.stop();
		                holder1.btn.setImageResource(bgSlike[position]);
		                // Tapping the cell that is already playing just stops it and puts its
		                // resting image back.
		                if(preClickPosition == currentPosition){
		                	promena=0;
                            bgSlikeNormal[currentPosition]=bgSlikeNormal_2[currentPosition];
                            holder1.btn.setImageResource(bgSlikeNormal[currentPosition]);
		                	notifyDataSetChanged();
		                }
		                if(preClickPosition != currentPosition ){

		                	 // The -1 guard keeps the list lookup from running before any cell has
		                	 // been played.
		                	 if(preClickPosition != -1){	
		        
		                		 ringtoneList.get(preClickPosition).setPrethpoz(preClickPosition);
		                     }
		  
		     
		                	player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
		                	trajanjesonga_u_ms = player.get_trajanje_ms2();
		                	
		                	player.play();
		                	preClickPosition=currentPosition;
	                	
		                	
                        
		                	holder1.btn.setImageResource(bgSlikeActive[position]);
		                	holder1.btn.setFocusable(true);
		                	holder1.btn.setClickable(true);
		                	
		                	holder1.btn.bringToFront();
		                	holder1.btn.requestFocus();
                        	
		                	holder1.btn.setPressed(true);
                        	
                        	// promena alternates 1, 0, 1 on successive switches to another cell.
                        	// Both branches below restart the tapped file, mark it active in
                        	// bgSlikeNormal, restore the previous cell and queue a new restore
                        	// callback.
                        	promena = (promena+1)%2;

		                	if(promena==0){

		                		player.stop();
			                	player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename()); 
			                	trajanjesonga_u_ms = player.get_trajanje_ms2();
			                	
			                	final int stvarnotraj=player.pripremaresur();

			                    System.out.println("Trajanje songa3 u ms: " +trajanjesonga_u_ms);
			                    System.out.println("Trajanje pesme3 u ms: " +stvarnotraj);
			                	
				                player.play();
				                preClickPosition=currentPosition; 
                                // Writing the active image into bgSlikeNormal lets it survive the
                                // notifyDataSetChanged redraw of the whole grid.
                                bgSlikeNormal[position] = bgSlikeActive[position];
                                // previousPlayingPosition is the cell that was playing before this
                                // click, and its image goes back to the resting one.
                                bgSlikeNormal[previousPlayingPosition] = bgSlikeNormal_2[previousPlayingPosition];
				                //--------- Refresh the button images -----------
                                holder1.btn.clearFocus();
                                notifyDataSetChanged();

                                if(mainRef.getCurrentFocus()!=null) mainRef.getCurrentFocus().clearFocus();
                                //--------------------------------------------------------------------------------				                
			                        
                                if(handler!=null){
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }

                                handler = new Handler();
                                handler.post(null);
                                handler.postDelayed(new Runnable()
                                {
                                    public void run()
                                    {
                                        if(player.isPlaying()){
                                            player.stop();

                                        }
                                        bgSlikeNormal[pomocnaPozicija] = pomocna;
                                        notifyDataSetChanged();
                                    }
                                }, stvarnotraj);
			                                       		                
		                	}else{
		                		
		                		// This branch handles odd values of promena and repeats the steps
		                		// of the branch above, without the duration log lines.
		                		player.stop();
			                	player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename()); 
			                	trajanjesonga_u_ms = player.get_trajanje_ms2();
			                	final int stvarnotraj=player.pripremaresur();
			                	
		                		player.play();
		                		preClickPosition=currentPosition;
                                bgSlikeNormal[position] = bgSlikeActive[position];
                                bgSlikeNormal[previousPlayingPosition] = bgSlikeNormal_2[previousPlayingPosition];
				                
		                        //--------- Refresh the button images -----------
                                holder1.btn.clearFocus();
                                notifyDataSetChanged();

                                if(mainRef.getCurrentFocus()!=null) mainRef.getCurrentFocus().clearFocus();
                                //--------------------------------------------------------------------------------

                                if(handler!=null){
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }

                                handler = new Handler();
                                handler.post(null);
                                handler.postDelayed(new Runnable()
                                {
                                    public void run()
                                    {
                                        if(player.isPlaying()){
                                            player.stop();

                                        }
                                        bgSlikeNormal[pomocnaPozicija] = pomocna;
                                        notifyDataSetChanged();
                                    }
                                }, stvarnotraj);			                		
		                	}                	
		                }
		            }
		///////////////////////////////END PROMENA///////////////////////////////////////
		      }}};
        
        //-------------------- Registering the Views
        holder.btn.setOnClickListener(cellClickListener);
        holder.btn2.setOnClickListener(cellClickListener);
        

        
        //------------- Setting essential parts for popup menu -------------
        mainRef.registerForContextMenu(holder.moreOptions2);

	    // Tapping the arrow opens the context menu registered for it and loads this cell's file
	    // without playing it.
	    holder.moreOptions2.setOnClickListener(new View.OnClickListener() {

		  @Override
	      public void onClick(View arg0) {
		
		       System.out.println("Current position: " +currentPosition);

		       holder1.moreOptions2.showContextMenu();   	             
			    if(player.isPlaying()){
	                // If something is playing, this cell's entry goes back to its resting image
	                // before the player is stopped below.
	                bgSlikeNormal[currentPosition] = bgSlikeNormal_2[currentPosition];
			        notifyDataSetChanged();
			    }
		 
		     // ------------------- If there is No Ringtone Playing --------------
		     if(!player.isPlaying()){
		        player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
		        // preClickPosition moves to this cell, so a later tap on another cell treats this
		        // one as the previous cell.
		        preClickPosition = currentPosition;
		     }//If there is a Ringtone Playing
		     else{
		        // The player is still playing here, because nothing between the two checks stopped
		        // it. It is stopped, and a different cell's file is loaded in its place.
		        player.stop();
		        if(preClickPosition != currentPosition ){
		           player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
		           preClickPosition = currentPosition;
		        }
		     }
	     }
	   });
        //------------- End Setting up Menu System -------------
              
       return convertView;
    }//End getView method
     
    //------------------ View Holder ------------------------
    public class ViewHolder{
        ImageView btn;
        Button btn2;
        ImageView moreOptions2;
    }//End View Holder
    
    //------------------ Get Ringtone Player ----------------------
     public RingtonePlayer getRingtonePlayer(){
        // Exposes the shared player so callers can stop or query playback outside the grid.
        return player;
     }
	
     public void onWindowFocusChanged(boolean hasFocus) {
	   // Forwards focus changes to the owning activity.
	   mainRef.onWindowFocusChanged(hasFocus);
	}    
     
     /**
      * Alternating 0 and 1 counter, flipped each time playback moves from one cell to another.
      */
     private int promena = 0;
     private int gPos = 0;
}
