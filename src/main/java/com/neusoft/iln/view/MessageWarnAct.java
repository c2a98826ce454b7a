/*
 * Shows four slide switches and pops a short toast naming which one changed and its new state.
 * onCreate inflates the layout before bindViews, since the lookups need it. bindViews registers
 * the activity as the one listener of all four switches, so onSwitchChanged tells them apart only
 * by view id.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.neusoft.iln.R;
import com.neusoft.iln.widget.OnSwitchChangedListener;
import com.neusoft.iln.widget.SlipButton;

public class MessageWarnAct extends BaseActivity implements OnSwitchChangedListener{
	
	private SlipButton firstSwitch, secondSwitch, thirdSwitch, fourthSwitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_messagewarn);
		
		bindViews();
		
	}
	
	private void bindViews() {

		firstSwitch = (SlipButton)findViewById(R.id.fristswitch);
		secondSwitch = (SlipButton)findViewById(R.id.secondswitch);
		thirdSwitch = (SlipButton)findViewById(R.id.thirdswitch);
		fourthSwitch = (SlipButton)findViewById(R.id.fourthswitch);
		
		firstSwitch.setOnSwitchChangedListener(this);
		secondSwitch.setOnSwitchChangedListener(this);
		thirdSwitch.setOnSwitchChangedListener(this);
		fourthSwitch.setOnSwitchChangedListener(this);
	}

	@Override
	public void onSwitchChanged(View view, boolean slipCheck) {
		
		// Each case shows its switch number, two spaces and the boolean; turning the second switch
		// on shows "2  true". An id matching no case shows nothing.
		switch (view.getId()) {
		case R.id.fristswitch:
			Toast.makeText(this, "1" + "  " + String.valueOf(slipCheck).toString(), Toast.LENGTH_SHORT).show();
			break;

		case R.id.secondswitch:
			Toast.makeText(this, "2" + "  " + String.valueOf(slipCheck).toString(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.thirdswitch:
			Toast.makeText(this, "3" + "  " + String.valueOf(slipCheck).toString(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.fourthswitch:
			Toast.makeText(this, "4" + "  " + String.valueOf(slipCheck).toString(), Toast.LENGTH_SHORT).show();
			break;
		}
	}
	

}
