/*
 * Shows a points notice for a share action, with the type label and the score after a "积分 +"
 * prefix, either as a dialog that closes itself or as a toast with a custom view. The constructor
 * stores context, type and score, and both display paths read them. show() calls builds() to make
 * a fresh Dialog, shows it, then starts a Timer that cancels it 1500 ms later. showMyToast()
 * inflates the same layout on its own, without choosing a background.
 */
package com.dalbevia.pubg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevia.pubg.R;

import java.util.Timer;
import java.util.TimerTask;

public class ShareAttenDialog {

	private Context context;
	private Dialog dialog;
	private Toast toast;
	private Timer timer;
	private LinearLayout relative_shareBg;
	private TextView tvScore;
	private TextView tvType;
	private String shareType, shareScore;
	Handler handler = new Handler(Looper.getMainLooper());
	private static ShareAttenDialog shareAttenDialog;
	
	  public ShareAttenDialog(Context context,String type, String score) {
		  super();
		   this.context = context;
		   this.shareType = type;
		   this.shareScore = score;
	    }

	@SuppressWarnings("deprecation")
	private void builds() {
		
		 // Every call makes a new Dialog and replaces the field, so a dialog from an earlier
		 // show() is no longer referenced here.
		 dialog = new Dialog(context,R.style.laodingdialog);
		View content = LayoutInflater.from(context).inflate(R.layout.dialog_share_attention, null);
		relative_shareBg = (LinearLayout) content
				.findViewById(R.id.relative_shareBg);
		tvType = (TextView) content.findViewById(R.id.dialog_tv_shareType);
		tvScore = (TextView) content.findViewById(R.id.dialog_tv_shareScore);
		tvType.setText(shareType);
		tvScore.setText("积分 +" + shareScore);
		// Each branch checks for null before equals, so a null type falls through to the default
		// background, as does any label other than the two fixed ones.
		if(shareType!=null&&shareType.equals("参与竞猜")){
			relative_shareBg.setBackgroundResource(R.drawable.share_finish_guess);
		}else if(shareType!=null&&shareType.equals("每日首次打开P城办事处")){
			relative_shareBg.setBackgroundResource(R.drawable.share_finish_first);
		}else{
			relative_shareBg.setBackgroundResource(R.drawable.share_finish_news_bg);
		}
		dialog.setContentView(content);
		dialog.setTitle(null);
		// The user can also close the dialog early with back or an outside touch, and the timer's
		// later cancel() still runs on it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@SuppressLint("NewApi")
	public void show() {
		builds();
		if (context != null)
		dialog.show();
		
		// close the dialog automatically after 1.5 seconds
		final Dialog shownDialog = dialog;
		// The task holds local copies, so a later show() that reassigns dialog and timer cannot
		// make this task cancel the newer dialog.
		final Timer shownTimer = new Timer();
		timer = shownTimer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				
				shownDialog.cancel();
				// Cancelling the Timer after its single task lets its background thread end.
				shownTimer.cancel();
			}
		}, 1500);
		
	}

	public void showMyToast() {
		
			View content = LayoutInflater.from(context).inflate(R.layout.dialog_share_attention, null);
			tvType = (TextView) content.findViewById(R.id.dialog_tv_shareType);
			tvScore = (TextView) content.findViewById(R.id.dialog_tv_shareScore);
			tvType.setText(shareType);
			tvScore.setText("积分 +" + shareScore);
			
			// The application context is used here, while the layout itself is inflated from the
			// stored context.
			toast = new Toast(context.getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(content);
			toast.show();
			
			// Tapping the toast's view hides it before LENGTH_SHORT runs out.
			content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					toast.cancel();
				}
			});

	}
}
