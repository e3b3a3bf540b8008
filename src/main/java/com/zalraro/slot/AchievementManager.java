/*
 * Tracks slot-game achievement progress in two counter arrays: one for the current game (local)
 * and one shared by all games (global). It also exposes each achievement's display text. A
 * DataAdapter must be set first. The singleton constructor registers the global definitions,
 * getInstance then restores both arrays from comma-separated strings, and getInstance(packageName)
 * rebuilds the local definitions for one game. Game code reports events through
 * incrementAchievementProgress, which raises matching counters, queues items that reach their
 * target and writes changed arrays back through the adapter; readAndClearActiveAchievements hands
 * that queue to the caller.
 */
package com.zalraro.slot;

import java.util.ArrayList;

public class AchievementManager {
	
	/**
	 * Type codes compared against AchievementItem.type. FOUR_PAY and FIVE_PAY are bases rather
	 * than types: the symbol-pay types are FOUR_PAY+1..8 (401..408) and FIVE_PAY+1..8 (501..508).
	 */
	public static final int PLAY_X_SPINS = 17;
	public static final int WIN_X_IN_A_ROW = 18;
	public static final int PLACE_IN_X_TOURNAMENTS = 19;
	public static final int WIN_X_CREDITS = 20;
	public static final int WIN_X_TOURNAMENTS = 29;
	public static final int PLAY_X_BONUS_ROUNDS = 22;
	public static final int WIN_X_CREDITS_IN_A_BONUS_ROUND = 23;
	public static final int SPECIAL_1 = 24;
	public static final int SPECIAL_2 = 25;
	public static final int WIN_X_CENTS_IN_BONUS_ROUNDS = 26;	
	public static final int WIN_X_CENTS = 27;
	public static final int PARTICIPATE_IN_X_TOURNAMENTS = 28;
	public static final int GET_X_SCATTER_SYMBOLS = 21;
	public static final int SCATTER_FOUR_PAY = 15;
	public static final int SCATTER_FIVE_PAY = 16;
	public static final int FOUR_PAY = 400;
	public static final int FIVE_PAY = 500;
	

	/**
	 * Items that reached their target since the last readAndClearActiveAchievements call, in the
	 * order they crossed it.
	 */
	ArrayList<AchievementItem> activeAchievements = new ArrayList<AchievementItem>();
	
	/**
	 * Static and shared; setDataAdapter must run before the first getInstance call, because that
	 * call dereferences it and would otherwise throw a NullPointerException.
	 */
	static DataAdapter dataAdapter;
	
	/**
	 * Local slot i belongs to the item at position i of localAchievements; the 25 slots cover the
	 * local indexes 0..24.
	 */
	long[] localData = new long[25] ;
	/**
	 * Global counters are keyed by each item's index field; the 35 slots cover global indexes
	 * 0..34.
	 */
	long[] globalData = new long[35] ;
	
	ArrayList<AchievementItem> localAchievements = new ArrayList<AchievementItem>();
	ArrayList<AchievementItem> globalAchievements = new ArrayList<AchievementItem>();
	
	private static AchievementManager instance = null;

    /**
     * Replaces the local definitions on every call; the localData counters themselves are kept,
     * since only the definition list is cleared.
     */
    public static AchievementManager getInstance(String packageName) {
        AchievementManager temp = AchievementManager.getInstance();
        temp.loadLocalAchievementsFor(packageName);
        return temp;
    }
    
    /**
     * Only the first call creates the instance and reads both stored arrays; later calls return
     * the same object without reloading.
     */
    public static AchievementManager getInstance() {
        if(instance == null) {
           instance = new AchievementManager();
           instance.loadLocalDataFromString(dataAdapter.getLocalAchievementData());
           instance.loadGlobalDataFromString(dataAdapter.getGlobalAchievementData());
        }
        return instance;
    }

    private AchievementManager(){

  	  loadGlobalAchievements();
  }

	public static void setDataAdapter(DataAdapter dataAdapter) {
		AchievementManager.dataAdapter = dataAdapter;
	}	

	/**
	 * Counts local items only; global achievements are not included.
	 */
	public int getAchievementedCount(){
		
		int count = 0;
		
		for(int i=0; i < localAchievements.size();i++){
			if(localAchievements.get(i).isAchieved()){
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Returns the live list, so a later clear or loadLocalAchievementsFor changes what the caller
	 * holds.
	 */
	public ArrayList<AchievementItem> getAchievements(){
		return localAchievements;
	}
	
	/**
	 * Global items always get target2 = 0 and GLOBAL scope, which makes isAchieved and getProgress
	 * read globalData.
	 */
	public void addGlobalAchievement(int index,int type,long target1){
		
		AchievementItem item = new AchievementItem(index,type,target1,0);
		item.scope = AchievementItem.GLOBAL;
		globalAchievements.add(item);
	}
	
	public void addLocalAchievement(int index,int type,long target1){
		addLocalAchievement(index,type,target1,0);
	}
	/**
	 * The index passed here must equal the item's list position, because progress is written by
	 * position but read back through index.
	 */
	public void addLocalAchievement(int index,int type,long target1,long target2){
		
		AchievementItem item = new AchievementItem(index,type,target1,target2);
		item.scope = AchievementItem.LOCAL;
		localAchievements.add(item);
		
	}
	
	public void incrementAchievementProgress(int achievementType){
		incrementAchievementProgress(achievementType, 1);
	}
	
	public void incrementAchievementProgress(int achievementType,int increment){
		incrementAchievementProgress(achievementType, increment, false);
	}
	
	/**
	 * Every local and global item whose type matches and whose counter is still below target1 is
	 * advanced. That means one event can advance several items, such as all five global
	 * PLAY_X_SPINS tiers at once. With oneTime set, the counter takes the reported value instead
	 * of adding it.
	 */
	public void incrementAchievementProgress(int achievementType,int increment,boolean oneTime){
		
		AchievementItem achmt;
		
		boolean localDataChanged = false;
		
		int i;
		
		int max = localAchievements.size();
		
		for(i=0; i < max; i++){
			
			achmt = localAchievements.get(i);
			
			// Items that already met their target are skipped, so a completed item is neither
			// counted further nor queued a second time.
			if(achmt.type == achievementType && localData[i] < achmt.target1){
				
				if(oneTime){
					// Overwrites the counter, so a later smaller value can lower it again while
					// the item is still below target.
					localData[i] = increment;	
				}else{
					localData[i] += increment;
				}
				
				// The counter may overshoot: counter 998, target 1000, increment 5 gives 1003,
				// which is at least 1000, so the item is queued and the adapter's "local" counter
				// is incremented.
				if(localData[i] >= achmt.target1){
					activeAchievements.add(achmt);
					dataAdapter.incrementAchievements("local");
					
				}

				localDataChanged = true;
			}
		}
		
		// Saved once per call, and only if some counter changed, so events that match nothing
		// cause no write.
		if(localDataChanged){
			saveLocalData();
		}
		
		boolean globalDataChanged = false;
		
		max = globalAchievements.size();
		
		for(i=0; i < max; i++){
			
			achmt = globalAchievements.get(i);
			
			// Global counters are addressed by item index rather than list position, so the
			// out-of-order registration in loadGlobalAchievements does not affect where progress
			// is stored.
			if(achmt.type == achievementType && globalData[achmt.index] < achmt.target1){
				
				if(oneTime){
					globalData[achmt.index] = increment;	
				}else{
					globalData[achmt.index] += increment;
				}
				
				if(globalData[achmt.index] >= achmt.target1){
					activeAchievements.add(achmt);	
					dataAdapter.incrementAchievements("global");
				}

				globalDataChanged = true;
			}
		}
		
		if(globalDataChanged){
			saveGlobalData();
		}

	}
	
	/**
	 * Swaps in a fresh list instead of copying. The caller owns the returned items, and each
	 * completed item is handed out only once.
	 */
	public ArrayList<AchievementItem> readAndClearActiveAchievements(){
		
		ArrayList<AchievementItem> temp = activeAchievements;
		
		activeAchievements = new ArrayList<AchievementManager.AchievementItem>();
		
		return temp;
	}
	
	void saveGlobalData(){

		dataAdapter.setGlobalAchievementData(globalDataToString());
	}
	
	void saveLocalData(){

		dataAdapter.setLocalAchievementData(localDataToString());

	}

	/**
	 * Writes all 35 slots in index order joined by commas, for example "0,5,0,...";
	 * loadGlobalDataFromString reads the same layout back.
	 */
	public String globalDataToString(){
		
		String s = "";
		
		String separator = "";
		
		for(int i=0; i < globalData.length; i++){
			s += separator + globalData[i];
			separator = ",";
		}
			
		return s;
	}
	
	/**
	 * Same format as the global string, with 25 fields.
	 */
	public String localDataToString(){
		
		String s = "";
		
		String separator = "";
		
		for(int i=0; i < localData.length; i++){
			s += separator + localData[i];
			separator = ",";
		}
		
		return s;
	}
	
	/**
	 * A null or empty string leaves the array unchanged. Fields beyond the array length are
	 * ignored, and missing trailing fields leave those slots as they were. A non-numeric field
	 * makes Long.parseLong throw NumberFormatException after the earlier slots have already been
	 * overwritten.
	 */
	public void loadGlobalDataFromString(String s){
		
		String[] splitArray = new String[0];
		
		if(s != null && !s.equalsIgnoreCase("")){
			splitArray = s.split("\\,");
		}
		
		for(int i = 0; i < splitArray.length; i++){
			
			if(i < globalData.length){
				globalData[i] = Long.parseLong(splitArray[i]);
			}
		}
		
	}
	
	/**
	 * Follows the same parsing rules as loadGlobalDataFromString, capped at the 25 local slots.
	 */
	public void loadLocalDataFromString(String s){
		
		String[] splitArray = new String[0]; 
		
		if(s != null && !s.equalsIgnoreCase("")){
			splitArray = s.split("\\,");
		}

		
		for(int i = 0; i < splitArray.length; i++){
			
			if(i < localData.length){
				localData[i] = Long.parseLong(splitArray[i]);
			}
		}
		
	}
	
	/**
	 * Removes only the local definitions; counters, global items and queued achievements stay as
	 * they are.
	 */
	public void clear(){
		
		localAchievements.clear();
		
	}
	
	/**
	 * Slots 0..7 are four-of-a-kind pays for symbols 1..8 and slots 8..15 the matching
	 * five-of-a-kind pays. Slots 16..24 are then filled only if the stripped name matches one of
	 * the games below. An unknown name leaves just the 16 pay items.
	 */
	public void loadLocalAchievementsFor(String packageName){
	
	clear();

	// String.replace removes every occurrence of the prefix, not just a leading one.
	String s = packageName.replace("com.zalraro.", "");
		
		addLocalAchievement(0, FOUR_PAY+1,1);
		addLocalAchievement(1, FOUR_PAY+2,1);
		addLocalAchievement(2, FOUR_PAY+3,1);
		addLocalAchievement(3, FOUR_PAY+4,1);
		addLocalAchievement(4, FOUR_PAY+5,1);
		addLocalAchievement(5, FOUR_PAY+6,1);
		addLocalAchievement(6, FOUR_PAY+7,1);
		addLocalAchievement(7, FOUR_PAY+8,1);
		
		addLocalAchievement(8, FIVE_PAY+1,1);
		addLocalAchievement(9, FIVE_PAY+2,1);
		addLocalAchievement(10, FIVE_PAY+3,1);
		addLocalAchievement(11, FIVE_PAY+4,1);
		addLocalAchievement(12, FIVE_PAY+5,1);
		addLocalAchievement(13, FIVE_PAY+6,1);
		addLocalAchievement(14, FIVE_PAY+7,1);
		addLocalAchievement(15, FIVE_PAY+8,1);
		
		// Each game block adds exactly nine items at indexes 16..24. Since the names differ, at
		// most one block runs.
		if(s.equals("aztecsun")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, SPECIAL_1,1);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(24, this.PLAY_X_BONUS_ROUNDS,25);
		}
		if(s.equals("balloonblitz")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,25);
			addLocalAchievement(24, WIN_X_CREDITS_IN_A_BONUS_ROUND,5000);
		}
		if(s.equals("bovinebling")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,25);
			addLocalAchievement(24, WIN_X_CREDITS_IN_A_BONUS_ROUND,2500);
		}
		if(s.equals("danceelectric")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, SPECIAL_1,10);
			addLocalAchievement(23, this.SPECIAL_2,10);
			addLocalAchievement(24, WIN_X_CREDITS_IN_A_BONUS_ROUND,2000);
		}
		if(s.equals("indianspirit")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,25);
			addLocalAchievement(24, WIN_X_CREDITS_IN_A_BONUS_ROUND,6000);
		}if(s.equals("leprecoin")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,25);
			addLocalAchievement(24, WIN_X_CREDITS_IN_A_BONUS_ROUND,3000);
		}if(s.equals("oiltycoon")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, SPECIAL_1,1);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(24, this.PLAY_X_BONUS_ROUNDS,25);
		}
		if(s.equals("spygames")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,25);
			addLocalAchievement(24, WIN_X_CREDITS_IN_A_BONUS_ROUND,7500);
		}
		// This game uses slots 20 and 21 for a second spin target and a bonus-round credit target
		// instead of scatter pays, and puts its special goal at slot 24.
		if(s.equals("tunzamunny")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, PLAY_X_SPINS,2000);
			addLocalAchievement(21, WIN_X_CREDITS_IN_A_BONUS_ROUND,8000);
			addLocalAchievement(22, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,25);
			addLocalAchievement(24, this.SPECIAL_1,1);
		}
		if(s.equals("zooland")){
			addLocalAchievement(16,PLAY_X_SPINS,1000);
			addLocalAchievement(17,WIN_X_IN_A_ROW,5);
			addLocalAchievement(18,PLACE_IN_X_TOURNAMENTS,1);
			addLocalAchievement(19,WIN_X_CREDITS,10000);
			addLocalAchievement(20, SCATTER_FOUR_PAY,1);
			addLocalAchievement(21, SCATTER_FIVE_PAY,1);
			addLocalAchievement(22, this.PLAY_X_BONUS_ROUNDS,10);
			addLocalAchievement(23, this.PLAY_X_BONUS_ROUNDS,25);
			addLocalAchievement(24, WIN_X_CREDITS_IN_A_BONUS_ROUND,10000);
		}
		
	}
	
	/**
	 * Called only from the constructor, so these definitions are registered once per manager.
	 * Indexes are not added in order: 34 holds the first tournament tier and 29..33 the spin
	 * tiers. Each of 0..34 is used exactly once.
	 */
	private void loadGlobalAchievements(){
		
		addGlobalAchievement(0, WIN_X_CENTS_IN_BONUS_ROUNDS,10000);
		addGlobalAchievement(1, WIN_X_CENTS_IN_BONUS_ROUNDS,100000);
		addGlobalAchievement(2, WIN_X_CENTS_IN_BONUS_ROUNDS,1000000);
		addGlobalAchievement(3, WIN_X_CENTS_IN_BONUS_ROUNDS,10000000);
		addGlobalAchievement(4, WIN_X_CENTS_IN_BONUS_ROUNDS,100000000);
		addGlobalAchievement(5, PLAY_X_BONUS_ROUNDS,5);
		addGlobalAchievement(6, PLAY_X_BONUS_ROUNDS,20);
		addGlobalAchievement(7, PLAY_X_BONUS_ROUNDS,50);
		addGlobalAchievement(8, PLAY_X_BONUS_ROUNDS,200);
		addGlobalAchievement(9, PLAY_X_BONUS_ROUNDS,500);
		addGlobalAchievement(10, WIN_X_CENTS,50000);
		addGlobalAchievement(11, WIN_X_CENTS,100000);
		addGlobalAchievement(12, WIN_X_CENTS,300000);
		addGlobalAchievement(13, WIN_X_CENTS,1000000);
		addGlobalAchievement(14, WIN_X_CENTS,5000000);
		addGlobalAchievement(15, WIN_X_CENTS,15000000);
		addGlobalAchievement(16, WIN_X_CENTS,35000000);
		addGlobalAchievement(17, WIN_X_CENTS,100000000);
		addGlobalAchievement(18, WIN_X_CENTS,250000000);
		addGlobalAchievement(19, WIN_X_CENTS,500000000);
		
		addGlobalAchievement(34, PARTICIPATE_IN_X_TOURNAMENTS,1);
		addGlobalAchievement(20, PARTICIPATE_IN_X_TOURNAMENTS,5);
		addGlobalAchievement(21, PARTICIPATE_IN_X_TOURNAMENTS,20);
		addGlobalAchievement(22, PARTICIPATE_IN_X_TOURNAMENTS,50);
		addGlobalAchievement(23, PARTICIPATE_IN_X_TOURNAMENTS,100);
		addGlobalAchievement(24, this.WIN_X_TOURNAMENTS,1);
		addGlobalAchievement(25, this.WIN_X_TOURNAMENTS,5);
		addGlobalAchievement(26, this.WIN_X_TOURNAMENTS,10);
		addGlobalAchievement(27, this.WIN_X_TOURNAMENTS,20);
		addGlobalAchievement(28, this.WIN_X_TOURNAMENTS,50);
		
		addGlobalAchievement(31, PLAY_X_SPINS,100);
		addGlobalAchievement(32, this.PLAY_X_SPINS,500);
		addGlobalAchievement(33, this.PLAY_X_SPINS,5000);
		addGlobalAchievement(29, this.PLAY_X_SPINS,10000);
		addGlobalAchievement(30, this.PLAY_X_SPINS,25000);

	}

	/**
	 * A non-static inner class, so each item reads its owning manager's counter arrays.
	 */
	public class AchievementItem {
		
		public static final int LOCAL = 1;
		public static final int GLOBAL = 2;

		public int scope;

		/**
		 * Selects the counter slot within the item's scope and also places the item's icon in the
		 * achievement grid.
		 */
		int index = 0;
		int type;
		long target1;
		long target2;
		
		AchievementItem(int index,int type,long target1,long target2){
			
			this.index = index;
			this.type = type;
			this.target1 = target1;
			this.target2 = target2;
			
		}

		/**
		 * Icons are laid out left to right, top to bottom: the column is the remainder and the row
		 * is the quotient of index by the row width.
		 */
		public int getIconCol(){
			return index % AchievementGrid.ICONS_PER_ROW;
		}
		public int getIconRow(){
			return index / AchievementGrid.ICONS_PER_ROW;
		}

		/**
		 * True once the scoped counter has reached target1; an overshoot also counts.
		 */
		public boolean isAchieved(){
			return (scope == GLOBAL ? globalData : localData)[index] >= target1;
		}
		
		/**
		 * Symbol pays match by range, so type 403 reads "4 Pay" and 507 reads "5 Pay". Exact 400
		 * or 500, or any unlisted type, falls back to the numeric type code. Cent targets use
		 * integer division, so 10000 shows "Win $100 in Bonus Rounds" and 10050 would also show
		 * $100.
		 */
		public String getHeading(){
			
			String desc = Integer.toString(type);
			
			if(type > 400 && type < 500){
				desc = "4 Pay";
			}else if(type > 500 && type < 600){
				desc = "5 Pay";
			}else if(type == PLAY_X_SPINS){
				desc = "Play " + target1 + " Spins";
			}else if(type == SCATTER_FOUR_PAY){
				desc = "4 Scatter Pay";
			}else if(type == SCATTER_FIVE_PAY){
				desc = "5 Scatter Pay";
			}else if(type == WIN_X_IN_A_ROW){
				desc = "Win " + target1 + " Spins in a Row";
			}else if(type == PLACE_IN_X_TOURNAMENTS){
				desc = "Place in " + target1 + " Tournaments";
			}else if(type == WIN_X_CREDITS){
				desc = "Win " + target1 + " Credits";
			}else if(type == PLAY_X_BONUS_ROUNDS){
				desc = "Play " + target1 + " Bonus Rounds";
			}else if(type == WIN_X_CREDITS_IN_A_BONUS_ROUND){
				desc = "Win " + target1 + " Credits in a Bonus Round";
			}else if(type == WIN_X_CENTS_IN_BONUS_ROUNDS){
				desc = "Win $" + target1/100 + " in Bonus Rounds";
			}else if(type == WIN_X_CENTS){
				desc = "Win $" + target1/100;
			}else if(type == PARTICIPATE_IN_X_TOURNAMENTS){
				desc = "Participate in " + target1 + " Slot Tournaments";
			}else if(type == WIN_X_TOURNAMENTS){
				desc = "Win " + target1 + " Slot Tournaments";
			}else if(type == SPECIAL_1){
				
				// The special texts depend on dataAdapter.APP, not on the package name given to
				// loadLocalAchievementsFor; games without a listed name get an empty heading.
				String appName = dataAdapter.APP; 
				
				if(appName.equals("danceelectric")){
					desc = "Complete 10 Album Bonus Rounds";
				}else if( appName.equals("aztecsun")){
					desc = "20x Multiplier";
				}else if(appName.equals("oiltycoon")){
					desc = "Reach the Oil Reservoir";
				}else if(appName.equals("tunzamunny")){
					desc = "Reach Tunzamunny's Lost Tomb";
				}else{
					desc = "";	
				}
			}else if(type == SPECIAL_2){
				if(dataAdapter.APP.equals("danceelectric")){
					desc = "Complete 10 Performance Bonus Rounds";
				}else{
					desc = "";
				}
			}
			
			return desc;
		}
		
		/**
		 * Symbol-pay items show no progress text. Other items show "counter / target", for example
		 * "250 / 1000", or "1003 / 1000" after an overshoot.
		 */
		public String getProgress(){
			
			if( (type > 400 && type < 500) || (type > 500 && type < 600) ){				
				return "";
			}			
			return (scope == GLOBAL ? globalData : localData)[index] + " / " + target1;
		}
		
		/**
		 * Unlike getHeading, types with no branch here, such as WIN_X_CENTS,
		 * WIN_X_CENTS_IN_BONUS_ROUNDS and the two tournament-count types, return an empty
		 * description rather than the type code.
		 */
		public String getDescription(){
			String desc = "";
			
			if(type > 400 && type < 500){
				desc = "Any winning line that contains 4 of this symbol, including any wild symbols, unlocks this achievement.";
			}else if(type > 500 && type < 600){
				desc = "Any winning line that contains 5 of this symbol, including any wild symbols, unlocks this achievement.";
			}else if(type == PLAY_X_SPINS){
				desc = "Play " + target1 + " total spins.";
			}else if(type == SCATTER_FOUR_PAY){
				desc = "Get a winning scatter pay that contains 4 scatter symbols.";
			}else if(type == SCATTER_FIVE_PAY){
				desc = "Get a winning scatter pay that contains 5 scatter symbols.";
			}else if(type == WIN_X_IN_A_ROW){
				desc = "Accumulate " + target1 + " winning spins in a row to unlock this achievement.";
			}else if(type == PLACE_IN_X_TOURNAMENTS){
				desc = "Enter, play, and submit a tournament score that places you in one of the money paying positions for this slot. You must be in one of the payout positions on the tournament end to unlock this achievement.";
			}else if(type == WIN_X_CREDITS){
				desc = "Win " + target1 + " Credits";
			}else if(type == PLAY_X_BONUS_ROUNDS){
				desc = "Complete " + target1 + " bonus rounds for this slot machine to unlock this achievement.";
			}else if(type == WIN_X_CREDITS_IN_A_BONUS_ROUND){
				desc = "Win " + target1 + " Credits in a Bonus Round";
			}else if(type == SPECIAL_1){
				
				// Uses the same app-name lookup as getHeading, so a game without a listed name
				// shows an empty description for SPECIAL_1.
				String appName = dataAdapter.APP; 
				
				if(appName.equals("danceelectric")){
					desc = "Trigger and complete 10 album bonus rounds to unlock this achievement.";
				}else if( appName.equals("aztecsun")){
					desc = "Increase your Free Spin Multiplier up to 20x during the free spin bonus to unlock this achievement.";
				}else if(appName.equals("oiltycoon")){
					desc = "You must reach the oil reservoir during the bonus round to unlock this achievement.";
				}else if(appName.equals("tunzamunny")){
					desc = "You must enter the mummy's tomb to unlock this achievement.";
				}else{
					desc = "";	
				}
				
			}else if(type == SPECIAL_2){
				if(dataAdapter.APP.equals("danceelectric")){
					desc = "Trigger and complete 10 performance bonus rounds to unlock this achievement.";
				}else{
					desc = "";
				}			}
			
			
			
			
			return desc;
		}
		
		
	}
	
}
