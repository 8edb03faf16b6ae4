/*
 * Creates the process-wide consent manager and file helper, initialises them when the service is
 * created, and asks for a consent info update. When the update arrives, the result is logged and
 * main's ConsentStateAvailable is called through the message queue.
 */
package b4a.zephyrfree;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.objects.FileHelper;

/**
 * The module that runs first, once per process: ServiceHelper.StarterHelper creates its processBA and raises
 * service_create when main is first created.
 */
public class starter {
public static BA processBA;
public static ConsentManager _consentmanager = null;
public static FileHelper _filehelper = null;
public static String  _process_globals() throws Exception{
_consentmanager = new ConsentManager();
_filehelper = new FileHelper();
return "";
}
public static String  _service_create() throws Exception{
// Process globals first, so that later calls don't reset the objects set up here.
main.initializeProcessGlobals();
_filehelper.Initialize(processBA);
// The consent prefix routes this object's events to subs such as _consent_infoupdated.
_consentmanager.Initialize(processBA,"consent");
_consentmanager.RequestInfoUpdate("pub-0000000000000000");
return "";
}
public static String  _consent_infoupdated(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("7196609","Consent info updated: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success)),0);
// main is told whether or not the update succeeded.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"ConsentStateAvailable");
return "";
}
}
