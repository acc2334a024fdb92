/*
 * Lets the user pick a year, a region and a subject from three spinners, then opens
 * ZhenAndExmaListActivity with those choices as extras. The incoming "cateryid" extra is read in
 * initData and kept in a field. It sets the title text, and on the OK click it decides how the
 * region is encoded. The views found in findViews and the adapters built in initData must both
 * exist before setViews attaches them.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class ZhenAndExmaSelectActivity extends BaseActivity {
	
	private TextView title;
	private Spinner years;
	private ArrayAdapter<String> yearsadapter;
	private Spinner area;
	private ArrayAdapter<String> areadapter;
	private Spinner subject;
	private ArrayAdapter<String> subjectdapter;
	private Button ok;
	private int cateryid;
	/**
	 * Indexed by the region spinner's position, but only when cateryid is not 2. It has 35
	 * entries, so area_array2 must not hold more items than that, or the lookup throws
	 * ArrayIndexOutOfBoundsException. Position 0 maps to "0", which matches the "0" sent as "area"
	 * for the first item.
	 */
	private String[] areaid={"0","11","12","20","21","25","19","27","28","29","16","13","26","18","23","22","14","15","17","24"
			,"30","31","32","33","34","35","37","38","36","39","40","41","42","43","44"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so findViewById in findViews can resolve views
		// if the base class calls it during its own onCreate.
		setContentView(R.layout.allyearszhenti);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		title=(TextView)findViewById(R.id.zhenexma_title);
		years=(Spinner)findViewById(R.id.zhenexma_years);
		area=(Spinner)findViewById(R.id.zhenexma_area);
		subject=(Spinner)findViewById(R.id.zhenexma_suject);
		ok=(Button)findViewById(R.id.zhenexma_ok);
	}

	@Override
	protected void initData() {
		// If the extra is missing, cateryid defaults to 2, which selects the first title and the
		// two-character region code below.
		cateryid=getIntent().getIntExtra("cateryid", 2);
		int i=0;
		String[] years_string=context.getResources().getStringArray(R.array.years_array);
		String[] area_string=context.getResources().getStringArray(R.array.area_array2);
		String[] subject_string=context.getResources().getStringArray(R.array.suject_array);
		ArrayList<String> years_list=new ArrayList<String>();
		// The arrays are copied into ArrayLists so each adapter holds a resizable list. An adapter
		// built straight from an array would throw on add or remove.
		for (i = 0; i < years_string.length; i++) {
			years_list.add(years_string[i]);
		}
		 ArrayList<String> area_list=new ArrayList<String>();
		 for(i=0;i<area_string.length;i++)
		 {
			 area_list.add(area_string[i]);
		 } 
		 ArrayList<String> subject_list=new ArrayList<String>();
		 for(i=0;i<subject_string.length;i++)
		 {
			 subject_list.add(subject_string[i]);
		 }
		yearsadapter=new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,years_list);
		areadapter=new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,area_list);
		subjectdapter=new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,subject_list);
		if (cateryid==2) {
			title.setText("历年真题");
		}
		else {
			title.setText("名校试卷");
		}
	}

	@Override
	protected void setViews() {
		yearsadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subjectdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		years.setAdapter(yearsadapter);
		area.setAdapter(areadapter);
		subject.setAdapter(subjectdapter);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String yearsString;
				// The first year entry is sent as the literal "0" rather than its label. Any other
				// entry is sent as its label text.
				if (years.getSelectedItemPosition()==0) {
					yearsString="0";
				}
				else {
					yearsString=(String)years.getSelectedItem();
				}
				// The subject is sent as its spinner position, not its label, so the order of
				// suject_array defines the ids the list screen receives.
				int subjectid=subject.getSelectedItemPosition();
				Intent intent=new Intent(getApplication(),ZhenAndExmaListActivity.class);
				intent.putExtra("cateryid", cateryid);
				intent.putExtra("years", yearsString);
				if (cateryid==2) {
					String areastring;
					if (area.getSelectedItemPosition()==0) {
						areastring="0";
					}
					else {
						// This keeps the first two characters of the label, so "ABcd" becomes
						// "AB". A label shorter than two characters throws
						// StringIndexOutOfBoundsException.
						areastring=((String)area.getSelectedItem()).substring(0,2);
					}
					intent.putExtra("area", areastring);
					// For cateryid 2, areaid is always "0" and the region travels only in "area".
					intent.putExtra("areaid", "0");
				}
				else {
					if (area.getSelectedItemPosition()==0) {
					intent.putExtra("area", "0");
					}
					else {
					 intent.putExtra("area", area.getSelectedItem().toString());
					}
					// This runs for every position, including 0, which yields "0".
					intent.putExtra("areaid",areaid[area.getSelectedItemPosition()]);
				}
				intent.putExtra("subject", subjectid);
				startActivity(intent);
			}
		});
	}

}
