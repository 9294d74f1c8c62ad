package com.xx.evmenia.ui.views.slideMenu;

import android.view.View;
import android.view.ViewGroup;

import com.xx.evmenia.ui.views.slideMenu.pack.SlidingMenu;

/**
 * Contract for an activity that hosts a SlidingMenu. One of the setBehindContentView overloads
 * supplies the view behind the content. showMenu, showContent, showSecondaryMenu and toggle then
 * move between the content, the behind view and the optional secondary view.
 */
public interface SlidingActivityBase {
	
	/**
	 * @see setBehindContentView(View, ViewGroup.LayoutParams)
	 */
	public void setBehindContentView(View view);
	
	/**
	 * Sequester the content View that will be shown as the "Behind" the SlidingMenu.
	 * @param view the desired content to display
	 * @param layoutParams LayoutParams for the view
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	
	/**
	 * @see setBehindContentView(View)
	 * @param id the content views id
	 */
	public void setBehindContentView(int id);
	
	/**
	 * @see SlidingMenu
	 * @return The {@link SlidingMenu}
	 */
	public SlidingMenu getSlidingMenu();
	
	/**
	 * Opens the behind view
	 */
	public void showMenu();
	
	/**
	 * Opens the ahead view
	 */
	public void showContent();
	
	/**
	 * Opens the secondary behind view (if enabled)
	 */
	public void showSecondaryMenu();
	
	/**
	 * Toggles the between ahead/behind (/second behind) views
	 */
	public void toggle();
	
	/**
	 * Allows the user to control if the titlebar should 
	 * slide as well when the view is scrolled.
	 * @param b slide bar or not
	 */
	public void setSlidingActionBarEnabled(boolean b);
	
}
