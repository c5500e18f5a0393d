/*
 * Keeps one static list of active units, each an (id, type) pair, shared by every caller and
 * cleared with clearAll. addActive lets types 1 and 2 hold one entry each: adding one of those
 * types replaces any entry of the same type. The has methods scan the list for a type, and the
 * remove methods drop the first entry of that type. removeActiveById matches on the id alone.
 */
package com.garlevel.battle;

import java.util.Vector;

public class ActiveUnits {

	private int id = -1;
	private int type= -1;
	private static Vector<ActiveUnits> units = new Vector<ActiveUnits>();
	
	public ActiveUnits(int type, int id) {
		this.id = id;
		this.type = type;
	}
	
	public static void  clearAll(){
		units.removeAllElements();
	}
	
	/**
	 * Removes only the first entry whose id matches and returns whether one was found.
	 */
	public static boolean removeActiveById(int player,int lane, int id){
		boolean available=false;
		if(!units.isEmpty()){
			for(int i=0; i< units.size();i++){
				if(units.elementAt(i).getId() == id ){
					units.removeElementAt(i);
					available= true;
					break;
				}
			}
		}else{
			return available;
		}
		
		return available;
	}	
	
	/**
	 * An empty list accepts any type. For example, with [type 1, id 5], adding type 2 id 7 appends
	 * it and returns true. Adding type 1 id 9 then drops id 5 and appends id 9. A type other than
	 * 1 or 2 on a non-empty list is rejected with false.
	 */
	public static boolean addActive(int player,int lane, int id,int type){
		boolean available=true;
		if(units.isEmpty()){
			units.addElement(new ActiveUnits(type, id));
		}else{
			if(units.size()<2){
				if((type == 1 && !hasWalkingActive())||(type== 2 && !hasAttackingActive())){
					units.addElement(new ActiveUnits(type, id));
				}else if(type == 1 && hasWalkingActive()){
					removeWalkingActive();
					units.addElement(new ActiveUnits(type, id));
				}else if(type == 2 && hasAttackingActive()){
					removeAttackingActive();
					units.addElement(new ActiveUnits(type, id));
				}else{
					available =false;
				}
			}else{
				if(type == 1 && hasWalkingActive()){
					removeWalkingActive();
					units.addElement(new ActiveUnits(type, id));
				}else if(type == 2 && hasAttackingActive()){
					removeAttackingActive();
					units.addElement(new ActiveUnits(type, id));
				}else{
					available =false;
				}
			}
		}
		return available;
	}
	
	public static boolean hasWalkingActive(){
		boolean available = false;
		if(!units.isEmpty()){
			for(int i=0; i< units.size();i++){
				if(units.elementAt(i).getType() == 1 ){
					available = true;
					break;
				}
			}
		}else{
			return available;
		}
		return available;
	}
	
	/**
	 * Removes at most one entry, the first of type 1 in list order.
	 */
	public static void removeWalkingActive(){
		System.out.println("======================== removeWalkingActive ============");
		if(!units.isEmpty()){
			for(int i=0; i< units.size();i++){
				if(units.elementAt(i).getType() == 1 ){
					units.removeElementAt(i);
					break;
				}
			}
		}else{
			return ;
		}
	}
	
	public static boolean hasAttackingActive(){
		boolean available = false;
		if(!units.isEmpty()){
			for(int i=0; i< units.size();i++){
				if(units.elementAt(i).getType() == 2 ){
					available = true;
					break;
				}
			}
		}else{
			return available;
		}
		return available;
	}
	
	/**
	 * Removes at most one entry, the first of type 2 in list order.
	 */
	public static void removeAttackingActive(){
		System.out.println("======================== removeAttackingActive ============");
		if(!units.isEmpty()){
			for(int i=0; i< units.size();i++){
				if(units.elementAt(i).getType() == 2 ){
					units.removeElementAt(i);
					break;
				}
			}
		}else{
			return;
		}
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}
	
}
