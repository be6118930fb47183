/*
 * Reads the typed account on each button press and trims it. A blank account gets a toast and the
 * window stays open. Any other account is traced through DNDHelper, handed to the game as a login,
 * and the window finishes.
 */
package com.zensatra.dnd.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zensatra.ppyz.rus.R;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The DND login window: the account entered reaches the game as a login, and the window closes.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dnd_login);
		final EditText account = findViewById(R.id.dnd_account);
		findViewById(R.id.dnd_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String accountId = account.getText().toString().trim();
				// Trimming comes first, so an entry of only spaces counts as empty and the window
				// stays open.
				if (accountId.equals("")) {
					Toast.makeText(LoginActivity.this, R.string.dnd_account_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				DNDHelper.trace(1, "login " + accountId);
				// The token part is the fixed text "token", so "alice" arrives as "alice,token".
				Cocos2dxHelper.nativeOnLogin(accountId + ",token");
				finish();
			}
		});
	}
}
