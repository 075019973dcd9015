/*
 * A slot button with no padding that starts hidden and draws a tinted fill, a bevel and then the
 * button's own content. Its look comes from two flags: disabled gives a dark fill with bevel style
 * 0, selected gives an orange tint with style 2, and plain enabled gives no fill with style 1.
 */
package app.ui.widget;

import app.draw.Button;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

public final class SelectionFrame extends Button{

	public boolean selected;
	public final Color2 selectedColor;
	public final Color2 normalColor;

	public SelectionFrame(SpriteImage icon){
		super(icon,0,0,true);

		paddingX = 0;
		paddingY = 0;
		setVisible(false);
		selectedColor = new Color2( 255,180,0,50  );
		normalColor = new Color2 ( 0,0,0,160 );
	}
	
	@Override
	public final boolean setChecked( boolean checked ){
		// Every call returns false and ignores the argument, so checking it changes nothing; only
		// the selected field changes its look.
		return false;
	}

	@Override
	public final void draw( PaintCanvas canvas ){
		if ( !interactive ) {
			canvas.applyColor( normalColor );
			// The fill is inset by 4 pixels on each side, so it sits inside the bevel.
			canvas.fillRect( x+4,y+4,width-8,height-8 );
		}
		else if ( selected ) {
			canvas.applyColor( selectedColor );
			canvas.fillRect( x+4,y+4,width-8,height-8 );
		}

		// Bevel style: 0 inactive, 1 normal, 2 selected
		final int style;
		if ( !interactive ) style = 0;
		else if ( selected ) style = 2;
		else style = 1;
		canvas.drawBevelBox( x, y, width-1,height-1, style);
	    // The parent draws last, so its content appears above the fill and the bevel.
	    super.draw( canvas );
	}
}
