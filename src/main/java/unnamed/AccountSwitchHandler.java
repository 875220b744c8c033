/*
 * Turns push on or off as a SwitchCommand asks. When that succeeds and the package push resolves
 * to has changed, it sends an OldPackageCommand to the previous package and a NewPackageCommand to
 * the new one. Any exception is printed and dropped.
 */
package unnamed;

public final class AccountSwitchHandler extends CommandHandler {
	public AccountSwitchHandler(Command epName) {
		super(epName);
	}
	
	@Override
	public final void handle(Command message) {
		SwitchCommand command = (SwitchCommand) message;
		// Resolved before the toggle so it can be compared with the package resolved after it.
		PushPackageInfo oldInfo = PushPackageResolver.resolve(this.context);
		boolean switchOn = command.isSwitchOn();

		try {
			boolean result = switchOn ? PushSwitch.turnOn(this.context) : PushSwitch.turnOff(this.context);
			if (result) {
				PushPackageInfo newInfo = PushPackageResolver.resolve(this.context);
				
				if(oldInfo != null && newInfo != null && newInfo.getPackageName() != null && newInfo.getPackageName().equals(oldInfo.getPackageName())){
					return;
				}
				if(oldInfo != null && oldInfo.getPackageName() != null){
					OldPackageCommand oldCommand = new OldPackageCommand(oldInfo.getPackageName());
					CommandSender.send(this.context, oldInfo.getPackageName(), oldCommand);
				}
				
				if (newInfo != null && newInfo.getPackageName() != null) {
					NewPackageCommand newCommand = new NewPackageCommand();
					CommandSender.send(this.context, newInfo.getPackageName(), newCommand);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
