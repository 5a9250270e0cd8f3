/*
 * Fills a loyalty-card view from the current stored user profile. The card image and text color
 * follow the tier, the name is shown with a grouped card number, and the expiry is shown as month
 * and year. onCreateView binds the card views, then calls showProfileInfo. showProfileInfo is
 * public but writes to those bound views, so it only works after the view has been created. On
 * phones the section header also shows and hides the tile container. A help button opens
 * HelpActivity for this screen.
 */
package cz.telrivex.azalmobile.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.activity.HelpActivity;
import cz.telrivex.azalmobile.helpers.DeviceHelper;
import cz.telrivex.azalmobile.model.UserProfile;

import java.text.SimpleDateFormat;

public class HomeCardFragment extends Fragment
{
	private static final String TAG = "HomeCardFragment";

	private ImageView mCardImageView;
	private TextView mCardNameView;
	private TextView mCardNumberView;
	private TextView mCardValidThruView;
	private TextView mCardNumber2View;

	public static HomeCardFragment newInstance()
	{
		HomeCardFragment fragment = new HomeCardFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	public HomeCardFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_home_card, container, false);

		// Is Tablet? - don't hide tiles
		final View containerTilesView = view.findViewById(R.id.container_tiles);
		final View sectionHeaderView = view.findViewById(R.id.section_header);
		// On tablets the header gets no listener, so the tiles keep whatever visibility the layout
		// gives them.
		if (!DeviceHelper.isTablet(getActivity()))
		{
			sectionHeaderView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each tap flips the tiles between VISIBLE and GONE; GONE also frees their
					// space in the layout.
					containerTilesView.setVisibility(containerTilesView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});
		}

		// help button
		Button helpButton = (Button) view.findViewById(R.id.button_help);
		helpButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent helpIntent = new Intent(HomeCardFragment.this.getActivity(), HelpActivity.class);
				// The extra tells HelpActivity which help content to show.
				helpIntent.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_HOME_CARD);
				startActivity(helpIntent);
			}
		});

		// profile info
		this.mCardImageView = (ImageView) view.findViewById(R.id.card_image);
		this.mCardNameView = (TextView) view.findViewById(R.id.card_name);
		this.mCardNumberView = (TextView) view.findViewById(R.id.card_number);
		this.mCardValidThruView = (TextView) view.findViewById(R.id.card_valid_thru);
		this.mCardNumber2View = (TextView) view.findViewById(R.id.card_number_2);

		UserProfile profile = UserProfile.currentProfile(this.getActivity());
		this.showProfileInfo(profile);

		return view;
	}

	public void showProfileInfo(UserProfile profile)
	{
		// bonus card
		int imageResource;
		// Every tier except silver uses this default text color.
		int textColor = getResources().getColor(R.color.bonus_card_others_text_color);
		// equals is called on the constant, so a null tier matches nothing and falls through to
		// the classic card.
		if (UserProfile.TIER_CODE_PLATINUM.equals(profile.currentTier))
		{
			imageResource = R.drawable.card_platinum;
		}
		else if (UserProfile.TIER_CODE_GOLD.equals(profile.currentTier))
		{
			imageResource = R.drawable.card_gold;
		}
		else if (UserProfile.TIER_CODE_SILVER.equals(profile.currentTier))
		{
			imageResource = R.drawable.card_silver;
			textColor = getResources().getColor(R.color.bonus_card_silver_text_color);
		}
		else
		{
			imageResource = R.drawable.card_classic;
		}

		this.mCardImageView.setImageResource(imageResource);
		this.mCardNameView.setTextColor(textColor);
		this.mCardNumberView.setTextColor(textColor);

		// card name
		String cardName = String.format("%s %s", profile.givenName, profile.surname);
		// card number
		String cardNumber = profile.ffn;
		if (cardNumber != null && cardNumber.length() == 12)
		{
			// Only a 12-character number is regrouped, so "123456789012" becomes "1234 5678 9012".
			// Any other length is shown unchanged, and null stays null.
			cardNumber = String.format("%s %s %s", cardNumber.substring(0, 4), cardNumber.substring(4, 8), cardNumber.substring(8, 12));
		}
		// card valid thru
		String cardValidThru = null;
		if (profile.currentTierExpiryDate != null)
		{
			// SimpleDateFormat uses the default locale and time zone and gives a two-digit month,
			// a slash and a two-digit year.
			java.text.DateFormat dateFormatValidThru = new SimpleDateFormat("MM/yy");
			cardValidThru = dateFormatValidThru.format(profile.currentTierExpiryDate);
		}
		this.mCardNameView.setText(cardName);
		this.mCardNumberView.setText(cardNumber);
		// The same formatted number appears in two places on the card.
		this.mCardNumber2View.setText(cardNumber);
		// A null value shows an empty label when the profile has no expiry date.
		this.mCardValidThruView.setText(cardValidThru);
	}
}
