/*
 * Adds a security content string and a notification id to a command. Both are stored in and
 * restored from a CommandBundle after the superclass fields.
 */
package unnamed;

/**
 * Verify Callback
 */
public abstract class BaseVerifyCommand extends BaseCommand {
	public long notifyId;
	public String securityContent;
	
	public BaseVerifyCommand(int id) {
		super(id);
	}
	
	@Override
	public void writeTo(CommandBundle commands) {
		super.writeTo(commands);
		commands.putString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", securityContent);
		commands.putLong("notify_id", notifyId);
	}

	@Override
	public void readFrom(CommandBundle bundle) {
		super.readFrom(bundle);
		securityContent = bundle.getString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT");
		// An absent notify_id reads back as -1.
		notifyId = bundle.getLong("notify_id", -1L);
	}

	public final String getSecurityContent() {
		return securityContent;
	}

	public final long getNotifyId() {
		return notifyId;
	}
}
