package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

/**
 * PageListener is an interface used to notify an object of the start and stop
 * of a page while printing. It is used primarily to update a progress display
 * for a printing operation.
 */
public interface PageListener
{
	/**
	 * \fn public void pageStarting( int )
	 *
	 * Implementing class should expect this to be called when a print object
	 * starts printing or rendering to a particular page.
	 *
	 * \param pageIndex The 0-based page index.
	 */
	public void pageStarting( int pageIndex );


	/**
	 * \fn public void pageCompleted( int )
	 *
	 * Implementing class should expect this to be called when a print object
	 * stops printing or rendering to a particular page.
	 *
	 * \param pageIndex The 0-based page index.
	 */
	public void pageCompleted( int pageIndex );
}
