package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrafen.live.cam.R;

/**
 * 选项卡按钮<br/>
 * 自定义按钮,可以<br/>
 * 能像普通的按钮那样点击,<br/>
 * 也能像选择框那样 选中/取消选中 两种状态<br/>
 * 普通选项可以自定义配置颜色\图标\文字, 被选中选项可以配置图标<br/>
 */
public class TabButton extends LinearLayout{
	/*普通状态下默认图标与被选中状态下的图标*/
	public Drawable normalIcon,selectedIcon;
	/*普通状态下默认文字颜色与被选中状态下的文字颜色*/
	public static int normalColor=0xFF727272,
						selectedColor =0xFF0574E6;
	/*本按钮自己的普通状态文字颜色*/
	private int ownNormalColor =normalColor;
	/*选项的名称*/
	public String titleText;
	/*是否被选中, 默认为false*/
	public boolean checked=false;
	/*可以根据业务需求能看到的成员*/
	public ImageView iconView;	/*图标*/
	public TextView nameView;	/*名称*/
	
	/**
	 * Inflates ui_tab_button into this layout, reads the tabButton attributes, and shows the
	 * normal icon and color. The view always starts unchecked.
	 */
	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ui_tab_button, this);
		// 通过id获得控件的引用
		iconView = (ImageView) findViewById(R.id.icon);
		nameView = (TextView) findViewById(R.id.name);
		// 获得用户配置的选项参数
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.tabButton);
		{
			// Only attributes actually set in XML are visited, so any icon or title not configured
			// stays null.
			int i=0;//循环解析用户的配置
			for (i = 0; i < array.getIndexCount(); i++) {
				int attr = array.getIndex(i);
				// 属性下标: 0 普通图标, 1 选中图标, 2 文字, 3 普通文字颜色
				switch (attr) {
				// The case values are indexes into the tabButton styleable: 0 normal icon, 1
				// selected icon, 2 title, 3 normal text color.
				case 0:
					normalIcon =array.getDrawable(attr);
					break;
				case 2:
					titleText =array.getString(attr);
					break;
				case 1:
					selectedIcon =array.getDrawable(attr);
					break;
				case 3:
					// The configured color applies to this button only.
					ownNormalColor =array.getColor(attr, 0xFF727272);
					break;
				}
			}
		}
		// 给图标设置图标
		iconView.setImageDrawable(normalIcon);
		nameView.setTextColor(ownNormalColor);
		try {
			// 处理文字内容
			nameView.setText(titleText);
		} catch (Exception e) {
			// The name view is hidden only when setText throws. A null title does not hide it.
			nameView.setVisibility(View.GONE);
		}
		// 回收TypedArray
		array.recycle();
	}
	/**
	 * 根据当前选项的状态,更新选项的文字颜色以及图标<br/>
	 */
	public void updateState(){
		// This reads the public checked field. Setting that field directly has no visible effect
		// until this method is called.
		if(checked){
			iconView.setImageDrawable(selectedIcon);
			nameView.setTextColor(selectedColor);
		}else{
			iconView.setImageDrawable(normalIcon);
			nameView.setTextColor(ownNormalColor);
		}
	}
	/**
	 * 设置/取消 选中的状态<br/>
	 * setChecked<br/>
	 * @param check<br/>
	 * 	whether to set check ,TRUE represent check,FALSE  uncheck .
	 * <br/>
	 */
	public void setChecked(boolean check){
		this.checked =check;
		updateState();
	}
	/**
	 * 设置新的标签标题
	 * @param title
	 */
	public void setTitle(String title){
		// This changes only the displayed text. titleText keeps the value read from XML.
		nameView.setText(title);
	}
}
