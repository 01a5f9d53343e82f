package selravel.ui;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import selravel.util.SelravelInfo;

/**
 * <PRE>
 * MINDSTORM tab class
 * </PRE>
 */
public class MINDSTORMTab
{
    // tab image
    private Image tabIcon;

    // tabitem
    private CTabItem mainTabItem2;

    // language
    private int language;

    /**
     * Constructor
     * 
     * @param tabFolder
     * @param info
     */
    public MINDSTORMTab(CTabFolder tabFolder, SelravelInfo info)
    {
        // The language is used directly as an index into two-element GUIDef arrays. Any value
        // other than 0 or 1 throws ArrayIndexOutOfBoundsException at setText.
        language = info.getLanguage();
        // the tab is shown without an image if loading fails
        ImageRegistry imgReg = new ImageRegistry();
        try {
            // The tab reuses the application icon file rather than a tab-specific image.
            tabIcon = new Image(Display.getDefault(),
                    GUIDef.APPLICATION_ICONPATH);
            imgReg.put(GUIDef.APPLICATION_ICONPATH, tabIcon);
        } catch (SWTException e) {
        }

        // SECOND TAB :
        this.mainTabItem2 = new CTabItem(tabFolder, SWT.NONE);
        this.mainTabItem2.setText(GUIDef.TABFOLDER_MINDSTORM[this.language]);
        this.mainTabItem2.setImage(tabIcon);
    }
}
