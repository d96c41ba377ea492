/*
 * Collects TextPair items in an internal list that starts empty and can only be appended to.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WidgetList implements Serializable
{
    private List<TextPair> widgets = new ArrayList<TextPair>();
    
    public void addWidget(TextPair textPair){
        this.widgets.add(textPair);
    }
}
