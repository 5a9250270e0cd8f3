package cz.telrivex.azalmobile.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.adapter.BoardingPassListAdapter;
import cz.telrivex.azalmobile.model.BoardingPass;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists boarding passes. The host activity supplies the data and handles item taps through
 * OnBoardingPassListFragmentListener.
 */
public class BoardingPassListFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private static final String TAG = "BoardingPassListFragment";

	private BoardingPassListAdapter mListAdapter;
	private ListView mListView;

	private OnBoardingPassListFragmentListener mListener;

	public BoardingPassListFragment()
	{
	}

	public static BoardingPassListFragment newInstance()
	{
		BoardingPassListFragment fragment = new BoardingPassListFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// The host must implement the listener. Otherwise attaching fails with a message
			// naming the host.
			this.mListener = (OnBoardingPassListFragmentListener)activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnBoardingPassListFragmentListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_boarding_pass_list, container, false);

		// The adapter starts empty and is filled by onChangeData straight after.
		this.mListAdapter = new BoardingPassListAdapter(this.getActivity(), new ArrayList<BoardingPass>());
		this.mListView = (ListView)view.findViewById(R.id.list);
		this.mListView.setAdapter(this.mListAdapter);
		this.mListView.setOnItemClickListener(this);

		this.onChangeData();

		return view;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// The listener is cleared so refresh and click calls made after detaching do nothing.
		this.mListener = null;
	}

	public void onButtonPressed(Uri uri)
	{
		if (mListener != null)
		{
		}
	}

	/**
	 * Hosts call this to reload the list. It needs the adapter from onCreateView, which is created
	 * after onAttach has set the listener.
	 */
	public void onChangeData()
	{
		// no listener while not attached - skipping data refresh
		if (this.mListener != null)
		{
			this.mListAdapter.setItemList(this.mListener.getData());
			this.mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if (this.mListener != null)
		{
			// open detail of item selected
			this.mListener.onBoardingPassDetailClick((BoardingPass)mListAdapter.getItem(position));
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 * <p/>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnBoardingPassListFragmentListener
	{
		List<BoardingPass> getData();
		void onBoardingPassDetailClick(BoardingPass item);
	}
}
