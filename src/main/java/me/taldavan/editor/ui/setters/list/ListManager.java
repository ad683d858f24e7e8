/*
 * Edits lists whose elements all share one class that has a Converter, or is String. An empty list
 * first goes through a ListPicker to choose the element type, then to a ListSetter. editable()
 * applies the same tests as open(), and appendInfo() shows the element type in the hover text. It
 * also carries NonListSetter, so lists cannot be chosen as list element types.
 */
package me.taldavan.editor.ui.setters.list;

import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.converter.Converters;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.setters.base.SetterManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ListManager extends SetterManager implements NonListSetter{

	@Override
	public void open(EditorInfo info, Player player, String before, Object object, Returner ret){
		List list = (List)object;
		if(this.isEmpty(list)){
			// The picker's back hands the list back unchanged. Choosing a type resets the scroll
			// offset to 0 before opening the ListSetter, so the new view starts at the top.
			info.setViewer(new ListPicker(before){

				@Override
				public void returner(EditorInfo info, Player player, Class<?> clazz){
					info.setLine(0);
					info.setViewer(new ListSetter(before, list, clazz){

						@Override
						public void returner(EditorInfo info, Player player, List object){
							ret.returner(info, player, object);
						}
						
					});
				}

				@Override
				public void cancel(EditorInfo info, Player player){
					ret.returner(info, player, list);
				}
				
			});
		}else{
			// A non-empty list that has mixed element classes, or an element class with no
			// converter that isn't String, opens no viewer.
			if(this.isAllSame(list)){
				if(Converters.getInstance().getConverter(list.get(0).getClass()) != null || list.get(0).getClass().equals(String.class)){
					info.setViewer(new ListSetter(before, list, list.get(0).getClass()){

						@Override
						public void returner(EditorInfo info, Player player, List object){
							ret.returner(info, player, object);
						}
						
					});
				}
			}
		}
	}

	public boolean isEmpty(List<?> list){
		return list.size() == 0;
	}
	
	/**
	 * Compares exact runtime classes, so [1, 2L] is not the same (Integer against Long). An empty
	 * list counts as the same.
	 */
	public boolean isAllSame(List<?> list){
		Class<?> clazz = null;
		for(Object o : list){
			if(clazz == null){
				clazz = o.getClass();
			}else{
				if(!o.getClass().equals(clazz)) return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean editable(Object object){
		if(!(object instanceof List)) return false;
		List<?> list = (List<?>)object;
		if(this.isEmpty(list)){
			return true;
		}else{
			// A non-empty list is editable only when all elements share one class and that class
			// has a converter or is String, for example [1, 2, 3] but not ["a", 1].
			return isAllSame(list) && (Converters.getInstance().getConverter(list.get(0).getClass()) != null || list.get(0).getClass().equals(String.class)); 
		}
	}

	@Override
	public void appendInfo(JSONFormatter formatter, String name, Object object, String command){
		List<?> list = (List<?>)object;
		if(list.isEmpty()){
			// The hover text ends in "ArrayList:Unknown" for an empty list, or "ArrayList:Integer"
			// when the first element is an Integer.
			formatter.appendHoverClick(ChatColor.GREEN + name, new ShowTextEvent(object.toString() + "\n" + object.getClass().getSimpleName() + ":Unknown\nEditable: true"), new RunCommandEvent(command)).resetAll();
		}else{
			formatter.appendHoverClick(ChatColor.GREEN + name, new ShowTextEvent(object.toString() + "\n" + object.getClass().getSimpleName() + ":" + list.get(0).getClass().getSimpleName() + "\nEditable: true"), new RunCommandEvent(command)).resetAll();
		}
	}
	
}
