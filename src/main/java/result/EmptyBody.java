/*
 * Body type for calls whose payload is not read, such as the shown report.
 */
package result;

public class EmptyBody {
}
