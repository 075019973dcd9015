/*
 * A shaded button with a fixed green gradient and white text when disabled. The border reuses the
 * darker bottom color.
 */
package app.ui.widget;

import app.draw.ButtonStyle;
import app.draw.Color2;

import app.game3.ShadedButton;

public final class StyledButton extends ShadedButton{

	public StyledButton( final String text,final ButtonStyle style ){
        super(text,style);

		disabledTextColor =Color2.WHITE;

        final Color2 setTop=new  Color2( 110,160,60 );
        final Color2 setBottom=new  Color2( 80,130,30 );
		this.topColor = setTop;
		this.bottomColor=setBottom;
		this.borderColor=setBottom;
	}
}
