package app.cytatro;

/**
 * The post page under its second name (the reply list reloads its comments the same way).
 */
public class Learn_Video_Activity_NEW extends Learn_Video_Activity {
}
