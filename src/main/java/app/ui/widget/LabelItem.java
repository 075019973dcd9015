/*
 * A text label drawn at a scroll offset, with an optional yellow highlight border. Drawing is
 * wrapped in a matrix push and pop, so the scroll shift does not affect later drawing on the
 * canvas.
 */
package app.ui.widget;

import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;

public final class LabelItem{

	public final int left,width,height;
	public int top;
	public final String text,hint;
	public final Color2 backgroundColor;
	public final ButtonStyle font;
	public int scrollX,scrollY;
	public boolean showHighlight;

	public LabelItem(int left,int width,int height,String text,String hint){
		this.text = text;
		this.hint = hint;
		this.left = left;
		this.top = 0;
		this.width = width;
		this.height = height;

		this.backgroundColor = new Color2( 230,230,230 );
		this.font=new ButtonStyle(14);
	}

	public final void draw(PaintCanvas canvas){

		canvas.pushMatrix( );
		canvas.translateCanvas( scrollX,scrollY );

		canvas.applyEffect(font);
		canvas.applyColor(this.backgroundColor );
		// Centering at left + 10 + half the text width makes the text start 10 pixels in from
		// left: with left 0 and a 40-pixel width it spans 10 to 50. Vertically it is centred on
		// the row.
		canvas.drawTextCentered(text, (left + 10) + canvas.measureTextWidth(text)/2,
			 top + (height) / 2 );
		if ( showHighlight ) {
			canvas.applyColor(Color2.YELLOW );
			// The stroke width is saved and restored around the 2-pixel border, so the canvas
			// keeps its earlier width.
			canvas.pushStrokeWidth();
			canvas.setStrokeWidth( 2.0F );
			canvas.drawRectStroke( left+3,top+3,width-5,height-5 );
			canvas.popStrokeWidth();
		}
		canvas.popMatrix( );
	}

}
