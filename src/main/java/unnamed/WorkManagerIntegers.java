/*
 * Integer resource identifiers for WorkManager settings, held as compile-time constants with no
 * behavior of their own.
 */
package unnamed;

public final class WorkManagerIntegers {
    public static final int enable_system_alarm_service_default = 2130968579;
    public static final int enable_system_foreground_service_default = 2130968580;
    public static final int enable_system_job_service_default = 2130968581;
    public static final int workmanager_test_configuration = 2130968584;
}
