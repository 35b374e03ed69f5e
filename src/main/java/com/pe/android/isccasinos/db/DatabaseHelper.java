/*
 * Keeps the app's SQLite database through OrmLite, with three mapped tables: a menu tree whose
 * rows point at their parents, a list table, and list images that point at list rows. When the
 * database is first created, the tables are built and the menu tree is seeded. When the version
 * constant is raised, every table is dropped and rebuilt, so the seeded menu is the only data left
 * after an upgrade. Callers reach the tables through DAOs that are fetched on first use and
 * cached; close clears them, so the next getter call asks OrmLite again. A static helper empties
 * the list and image tables and leaves the menu tree in place.
 */
package com.pe.android.isccasinos.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pe.android.isccasinos.util.CommonUtil;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name handed to the platform open helper; a different name opens a new, empty file, runs
     * onCreate there, and leaves the old file as it was.
     */
    private static final String DATABASE_NAME = "pedatabase.db";
    /**
     * Raising this number makes the platform call onUpgrade on the next open, which wipes all
     * three tables and reseeds the menu.
     */
    private static final int DATABASE_VERSION = 15;
    /**
     * Per-table DAO caches: each starts null, is filled by the first call to its getter, and is
     * reset to null in close.
     */
    private Dao<MenuTable, Integer> menuDao = null;
   private Dao<ListTable, Integer> listDao = null;
   private Dao<ListImage, Integer> listImageDao = null;

    /**
     * Passes only the name and version, with no cursor factory; the platform opens the file
     * lazily, so onCreate or onUpgrade run on first access, not here.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        CommonUtil.logInfo("DatabaseHelper", "DatabaseHelper of DatabaseHelper");
    }

    /**
     * Runs when the file has no schema yet, and again from onUpgrade. Tables are created in the
     * order menu, list, images, so the list table exists before the image table that refers to it;
     * then the menu rows are inserted through getMenuDao. Any SQLException is logged and rethrown
     * unchecked; the platform runs onCreate inside a transaction, so the throw rolls back the
     * tables already made and the open fails.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        CommonUtil.logInfo("DatabaseHelper", "onCreate of DatabaseHelper");
        try {
        	TableUtils.createTable(connectionSource, MenuTable.class);
        	TableUtils.createTable(connectionSource, ListTable.class);
        	TableUtils.createTable(connectionSource, ListImage.class);
            insertInitialValuesToDb();

            CommonUtil.logInfo("DatabaseHelper", "created new entries in onCreate");
        } catch (SQLException e) {
            CommonUtil.logError("MET", "Can't create database" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Both version numbers are ignored: any version change drops all three tables and calls
     * onCreate. Every list and image row is lost, and the menu is rebuilt from the seed with fresh
     * generated ids.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            CommonUtil.logInfo("DatabaseHelper", "onUpgrade");
            // The true flag tells OrmLite to ignore errors such as a missing table, so the upgrade
            // still goes on when one of these tables was never created.
            TableUtils.dropTable(connectionSource, MenuTable.class, true);
            TableUtils.dropTable(connectionSource, ListTable.class, true);
            TableUtils.dropTable(connectionSource, ListImage.class, true);
            // after we drop the old databases, we create the new ones
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            // Logged at info level, unlike the failure path in onCreate, then rethrown so the open
            // fails.
            CommonUtil.logInfo("DatabaseHelper", "Can't drop databases" + e.getMessage());
            throw new RuntimeException(e);
        }
    }


	/**
	 * Returns the same DAO on every call until close. If getDao throws, the field stays null and
	 * the next call tries again.
	 */
	public Dao<ListImage, Integer> getListImageDao() throws SQLException {
      if (listImageDao == null) {
          listImageDao = getDao(ListImage.class);
      }
      return listImageDao;
  }

    /**
     * Same lazy caching as getListImageDao, for the menu tree; insertInitialValuesToDb fetches its
     * DAO through here.
     */
    public Dao<MenuTable, Integer> getMenuDao() throws SQLException {
        if (menuDao == null) {
            menuDao = getDao(MenuTable.class);
        }
        return menuDao;
    }
    
    /**
     * Same lazy caching, for the list table.
     */
    public Dao<ListTable, Integer> getListDao() throws SQLException {
        if (listDao == null) {
            listDao = getDao(ListTable.class);
        }
        return listDao;
    }

    /**
     * Closes the connection first, then drops the cached DAOs, so a later getter call on this
     * helper asks OrmLite for new ones instead of returning ones fetched before the close.
     */
    @Override
    public void close() {
        super.close();
        listDao = null;
        menuDao = null;
        listImageDao = null;
    }
    

    /**
     * Builds the menu tree depth-first: a root row of type tab with no parent, a Casinos row under
     * it, eleven Grid rows under Casinos each followed by its own detail rows, and then four more
     * tab rows under the root. The order matters: dao.create writes the generated id back into the
     * object it is given, and a child's foreign column stores its parent's id, so a child saved
     * before its parent would store an unset id. Totals: 1 root + 1 Casinos + 11 Grid + 57 detail
     * + 4 tabs = 74 rows. Within this class it runs only from onCreate; nothing checks for rows
     * that already exist.
     */
    public void insertInitialValuesToDb() throws SQLException {
        CommonUtil.logInfo("DatabaseHelper", "insertInitialValuesToDb");
        Dao<MenuTable, Integer> dao = getMenuDao();
        // The root row has no link, icon or parent; every other row hangs off it, either directly
        // or through Casinos. Its type tab gives it menu_order 0.
        MenuTable menuTab = new MenuTable("tab","tab",null , null,null);
        dao.create(menuTab);
        
        // Tab rows use icon paths without a file extension, while Grid and detail rows use .png
        // paths.
        MenuTable menuCasinos = new MenuTable("Casinos","Casinos",null , "Images/tab_casinos",menuTab);
        dao.create(menuCasinos);
       
      // First Grid row, with no link and Casinos as its parent. The detail rows after it name it
      // as their parent. Their menu_order comes from their type (Location 1 up to Spa 6), so the
      // insert order has no effect on how they sort.
      MenuTable menuCasinosSanManuel = new MenuTable("Grid","San Manuel",null, "Images/sanmanuel.png",menuCasinos);
        dao.create(menuCasinosSanManuel);
        
      // Detail rows carry a link: Location rows point at an .html page, the other types at an .xml
      // feed. Each icon is shared by every detail row of the same type.
      MenuTable menu = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/sanmanuel.html", "Images/location.png",menuCasinosSanManuel);
       dao.create(menu);
      	
      	 MenuTable menu1 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_sanmanuel.xml", "Images/dining.png",menuCasinosSanManuel);
          dao.create(menu1);
          
          // The title has a trailing space but the type does not; menu_order is chosen from the
          // type, so this row still gets 3.
          MenuTable menu2 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_sanmanuel.xml", "Images/events.png",menuCasinosSanManuel);
          dao.create(menu2);
          
          
          MenuTable menu3 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_sanmanuel.xml", "Images/golf.png",menuCasinosSanManuel);
          dao.create(menu3);
          
      
      
      // Grid rows differ only in which detail types they get: this one and five others get all six
      // (Location, Dining, Events, Rooms, Golf, Spa), four get only Location, Dining, Events and
      // Golf, and one gets five.
      MenuTable menuCasinosMorongo = new MenuTable("Grid","Morongo",null, "Images/morongo.png",menuCasinos);
      dao.create(menuCasinosMorongo);
     
      
      
   	MenuTable menu4 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/morongo.html", "Images/location.png",menuCasinosMorongo);
    dao.create(menu4);
    
    MenuTable menu5 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_morongo.xml", "Images/dining.png",menuCasinosMorongo);
    dao.create(menu5);
    
    MenuTable menu6 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_morongo.xml", "Images/events.png",menuCasinosMorongo);
    dao.create(menu6);
    
    MenuTable menu7 = new MenuTable("Rooms","Rooms", "http://feeds.newsdesk.example/iguide/rooms_morongo.xml", "Images/rooms.png",menuCasinosMorongo);
    dao.create(menu7);
    
    MenuTable menu8 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_morongo.xml", "Images/golf.png",menuCasinosMorongo);
    dao.create(menu8);
    
    MenuTable menu9 = new MenuTable("Spa","Spa", "http://feeds.newsdesk.example/iguide/spa_morongo.xml", "Images/spa.png",menuCasinosMorongo);
    dao.create(menu9);
    
    
    
      MenuTable menuCasinosSoboba = new MenuTable("Grid","Soboba",null, "Images/soboba.png",menuCasinos);
      dao.create(menuCasinosSoboba);
      
    
      	
      	MenuTable menu10 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/soboba.html", "Images/location.png",menuCasinosSoboba);
        dao.create(menu10);
        
        MenuTable menu11 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_soboba.xml", "Images/dining.png",menuCasinosSoboba);
        dao.create(menu11);
        
        MenuTable menu12 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_soboba.xml", "Images/events.png",menuCasinosSoboba);
        dao.create(menu12);
        
        
        MenuTable menu13 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_soboba.xml", "Images/golf.png",menuCasinosSoboba);
        dao.create(menu13);
        
       
        
        
      
      
      MenuTable menuCasinosSpaResort = new MenuTable("Grid","Spa Resort",null, "Images/sparesort.png",menuCasinos);
      dao.create(menuCasinosSpaResort);
      
      	
      	MenuTable menu14 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/spa.html", "Images/location.png",menuCasinosSpaResort);
        dao.create(menu14);
        
        MenuTable menu15 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_spa.xml", "Images/dining.png",menuCasinosSpaResort);
        dao.create(menu15);
        
        MenuTable menu16 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_spa.xml", "Images/events.png",menuCasinosSpaResort);
        dao.create(menu16);
        
        MenuTable menu17 = new MenuTable("Rooms","Rooms", "http://feeds.newsdesk.example/iguide/rooms_spa.xml", "Images/rooms.png",menuCasinosSpaResort);
        dao.create(menu17);
        
        MenuTable menu18 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_spa.xml", "Images/golf.png",menuCasinosSpaResort);
        dao.create(menu18);
        
        MenuTable menu19 = new MenuTable("Spa","Spa", "http://feeds.newsdesk.example/iguide/spa_spa.xml", "Images/spa.png",menuCasinosSpaResort);
        dao.create(menu19);
      
        
        
      
      MenuTable menuCasinosAguaCaliente = new MenuTable("Grid","Agua Caliente",null, "Images/agua_caliente.png",menuCasinos);
      dao.create(menuCasinosAguaCaliente);
      
     
      	MenuTable menu20 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/aguacaliente.html", "Images/location.png",menuCasinosAguaCaliente);
        dao.create(menu20);
        
        MenuTable menu21 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_agua.xml", "Images/dining.png",menuCasinosAguaCaliente);
        dao.create(menu21);
        
        MenuTable menu22 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_agua.xml", "Images/events.png",menuCasinosAguaCaliente);
        dao.create(menu22);
        
        MenuTable menu23 = new MenuTable("Rooms","Rooms", "http://feeds.newsdesk.example/iguide/rooms_agua.xml", "Images/rooms.png",menuCasinosAguaCaliente);
        dao.create(menu23);
        
        MenuTable menu24 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_agua.xml", "Images/golf.png",menuCasinosAguaCaliente);
        dao.create(menu24);
        
        MenuTable menu25 = new MenuTable("Spa","Spa", "http://feeds.newsdesk.example/iguide/spa_agua.xml", "Images/spa.png",menuCasinosAguaCaliente);
        dao.create(menu25);
      
      
      // The Grid row with five detail rows: it has Rooms but no Spa, so its children's sort values
      // run 1 to 5.
      MenuTable menuCasinosFantasySpringsResort = new MenuTable("Grid","Fantasy Springs",null, "Images/fantasy_springs.png",menuCasinos);
      dao.create(menuCasinosFantasySpringsResort);
      
    
      	MenuTable menu26 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/fantasysprings.html", "Images/location.png",menuCasinosFantasySpringsResort);
        dao.create(menu26);
        
        MenuTable menu27 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_fantasy.xml", "Images/dining.png",menuCasinosFantasySpringsResort);
        dao.create(menu27);
        
        MenuTable menu28 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_fantasy.xml", "Images/events.png",menuCasinosFantasySpringsResort);
        dao.create(menu28);
        
        MenuTable menu29= new MenuTable("Rooms","Rooms", "http://feeds.newsdesk.example/iguide/rooms_fantasy.xml", "Images/rooms.png",menuCasinosFantasySpringsResort);
        dao.create(menu29);
        
        MenuTable menu30 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_fantasy.xml", "Images/golf.png",menuCasinosFantasySpringsResort);
        dao.create(menu30);
      
      
    
      
      
      MenuTable menuCasinosSpotlight = new MenuTable("Grid","Spotlight 29",null, "Images/spotlight29.png",menuCasinos);
      dao.create(menuCasinosSpotlight);
    
     
      	MenuTable menu31 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/spotlight29.html", "Images/location.png",menuCasinosSpotlight);
        dao.create(menu31);
        
        MenuTable menu32 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_spotlight.xml", "Images/dining.png",menuCasinosSpotlight);
        dao.create(menu32);
        
        MenuTable menu33 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_spotlight.xml", "Images/events.png",menuCasinosSpotlight);
        dao.create(menu33);
        
        MenuTable menu34 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_spotlight.xml", "Images/golf.png",menuCasinosSpotlight);
        dao.create(menu34);
        
      
      
      
     
      
      MenuTable menuCasinosPechanga =new MenuTable("Grid","Pechanga",null, "Images/pechanga.png",menuCasinos);
      dao.create(menuCasinosPechanga);
      
    
      
     
      	MenuTable menu35 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/pechanga.html", "Images/location.png",menuCasinosPechanga);
        dao.create(menu35);
        
        MenuTable menu36 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_pechanga.xml", "Images/dining.png",menuCasinosPechanga);
        dao.create(menu36);
        
        MenuTable menu37 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_pechanga.xml", "Images/events.png",menuCasinosPechanga);
        dao.create(menu37);
        
        MenuTable menu38 = new MenuTable("Rooms","Rooms", "http://feeds.newsdesk.example/iguide/rooms_pechanga.xml", "Images/rooms.png",menuCasinosPechanga);
        dao.create(menu38);
        
        MenuTable menu39 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_pechanga.xml", "Images/golf.png",menuCasinosPechanga);
        dao.create(menu39);
        
        MenuTable menu40 = new MenuTable("Spa","Spa", "http://feeds.newsdesk.example/iguide/spa_pechanga.xml", "Images/spa.png",menuCasinosPechanga);
        dao.create(menu40);
      
      
      
      
      MenuTable menuCasinosPala =new MenuTable("Grid","Pala",null, "Images/pala.png",menuCasinos);
      dao.create(menuCasinosPala);
      
     
      
      	MenuTable menu41 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/pala.html", "Images/location.png",menuCasinosPala);
        dao.create(menu41);
        
        MenuTable menu42 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_pala.xml", "Images/dining.png",menuCasinosPala);
        dao.create(menu42);
        
        MenuTable menu43 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_pala.xml", "Images/events.png",menuCasinosPala);
        dao.create(menu43);
        
        MenuTable menu44 = new MenuTable("Rooms","Rooms", "http://feeds.newsdesk.example/iguide/rooms_pala.xml", "Images/rooms.png",menuCasinosPala);
        dao.create(menu44);
        
        MenuTable menu45 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_pala.xml", "Images/golf.png",menuCasinosPala);
        dao.create(menu45);
        
        MenuTable menu46 = new MenuTable("Spa","Spa", "http://feeds.newsdesk.example/iguide/spa_pala.xml", "Images/spa.png",menuCasinosPala);
        dao.create(menu46);
      
      
      
      
      MenuTable menuCasinosPauma =new MenuTable("Grid","Pauma",null, "Images/pauma.png",menuCasinos);
      dao.create(menuCasinosPauma);
      

      	MenuTable menu47 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/pauma.html", "Images/location.png",menuCasinosPauma);
        dao.create(menu47);
        
        MenuTable menu48 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_pauma.xml", "Images/dining.png",menuCasinosPauma);
        dao.create(menu48);
        
        MenuTable menu49 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_pauma.xml", "Images/events.png",menuCasinosPauma);
        dao.create(menu49);
        
        MenuTable menu50 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_pauma.xml", "Images/golf.png",menuCasinosPauma);
        dao.create(menu50);
      
      
      
      // The title uses the escaped typographic apostrophe, so comparing it with a title written
      // with a plain ASCII apostrophe does not match.
      MenuTable menuCasinosHarrah =new MenuTable("Grid","Harrah\u2019s",null, "Images/harrahs.png",menuCasinos);
      dao.create(menuCasinosHarrah);
      

      	MenuTable menu51 = new MenuTable("Location","Location","http://maps.newsdesk.example/maps/harrahs.html", "Images/location.png",menuCasinosHarrah);
        dao.create(menu51);
        
        MenuTable menu52 = new MenuTable("Dining","Dining", "http://feeds.newsdesk.example/iguide/dining_harrahs.xml", "Images/dining.png",menuCasinosHarrah);
        dao.create(menu52);
        
        MenuTable menu53 = new MenuTable("Events","Events ", "http://feeds.newsdesk.example/iguide/events_harrahs.xml", "Images/events.png",menuCasinosHarrah);
        dao.create(menu53);
        
        MenuTable menu54 = new MenuTable("Rooms","Rooms", "http://feeds.newsdesk.example/iguide/rooms_harrahs.xml", "Images/rooms.png",menuCasinosHarrah);
        dao.create(menu54);
        
        MenuTable menu55 = new MenuTable("Golf","Golf", "http://feeds.newsdesk.example/iguide/golf_harrahs.xml", "Images/golf.png",menuCasinosHarrah);
        dao.create(menu55);
        
        MenuTable menu56 = new MenuTable("Spa","Spa", "http://feeds.newsdesk.example/iguide/spa_harrahs.xml", "Images/spa.png",menuCasinosHarrah);
        dao.create(menu56);
        

    
    // The remaining tabs hang directly off the root and have no link. Because menu_order comes
    // from the type, sorting the root's children by it gives Casinos 0 and More 0, then the
    // Location tab 1, Dining 2 and Events 3.
    MenuTable menuDining = new MenuTable("Dining","Dining",null , "Images/tab_dining",menuTab);
    dao.create(menuDining);
    
    MenuTable menuEvents = new MenuTable("Events","Events",null , "Images/tab_events",menuTab);
    dao.create(menuEvents);
    
    // Type and title differ here: the type Location sets menu_order to 1, while the row is
    // labelled Map.
    MenuTable menuMap = new MenuTable("Location","Map",null , "Images/tab_location",menuTab);
    dao.create(menuMap);
    
    MenuTable menuMore = new MenuTable("More","More",null , "Images/tab_more",menuTab);
    dao.create(menuMore);
    }
    
    /**
     * Empties the list and image tables by dropping and recreating them, and leaves the menu tree
     * untouched. It opens its own helper instance, separate from any the caller holds, and closes
     * it at the end.
     */
    public static void clearAllValues(Context context) {
		DatabaseHelper dh = new DatabaseHelper(context);
		try {
			// Images are dropped first because each image row refers to a list row; creation below
			// runs in reverse order, so the list table exists before the table that points at it.
			TableUtils.dropTable(dh.getConnectionSource(),ListImage.class, true);
			TableUtils.dropTable(dh.getConnectionSource(),ListTable.class, true);
			TableUtils.createTable(dh.getConnectionSource(), ListTable.class);
			TableUtils.createTable(dh.getConnectionSource(), ListImage.class);
		} catch (SQLException e) {
			// A failure is logged under the caller's context class name and printed, not rethrown;
			// the helper is still closed below.
			CommonUtil.logError(context.getClass().getSimpleName(),
					e.getMessage());
			e.printStackTrace();
		}
		// Reached after success and after an SQLException alike, releasing the connection this
		// method opened.
		dh.close();
	}
}
