/*
 * Produces a RemoveMemberUseCase by handing a MemberUseCase to module.provideRemoveMemberUseCase
 * and returning that result as passed through xb.e_2.e. The module is held directly, so every
 * get() reuses the same module and only useCaseProvider is queried on each call.
 */
package members;

public final class ModuleUseCaseFactory implements fd.a_2<RemoveMemberUseCase> {
  private final MemberUseCaseModule module;

  private final fd.a_2<MemberUseCase> useCaseProvider;

  public ModuleUseCaseFactory(MemberUseCaseModule module,
      fd.a_2<MemberUseCase> useCaseProvider) {
    this.module = module;
    this.useCaseProvider = useCaseProvider;
  }

  public static ModuleUseCaseFactory create(MemberUseCaseModule module,
      fd.a_2<MemberUseCase> useCaseProvider) {
    return new ModuleUseCaseFactory(module, useCaseProvider);
  }

  public static RemoveMemberUseCase newInstance(MemberUseCaseModule module, MemberUseCase useCase) {
    return xb.e_2.e(module.provideRemoveMemberUseCase(useCase));
  }

  @Override
  public RemoveMemberUseCase get() {
    return newInstance(module, useCaseProvider.get());
  }
}
