/*
 * Keeps a history of which person held which position and when. Start opens a row with the current
 * time and copies in the position and person names; end stamps an end time on every still-open row
 * for the pair. save4UpdatePositionName closes and reopens the rows of every person listed for a
 * position, so the history picks up the position's current name. Each public method packs its
 * arguments into a closure and hands it to the transaction aspect, which runs the matching static
 * aroundBody method inside a transaction. The join-point descriptors are static state shared by
 * all instances and built once when the class loads.
 */
package net.garvolor.service.impl;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.entity.ORGPositionsPersonsHistory;
import net.garvolor.repository.ORGPositionsPersonsHistoryRepository;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsHistoryService;
import net.garvolor.service.ORGPositionsPersonsService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * Read-only is the default for every method here; start, end and save4UpdatePositionName turn it
 * off, while the two finders keep it.
 */
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@Service("orgPositionsPersonsHistoryService")
public class ORGPositionsPersonsHistoryServiceImpl implements ORGPositionsPersonsHistoryService {

	/**
	 * Used only by start, to copy the person's name into the new history row.
	 */
	@Autowired
	private ORGPersonService orgPersonService;
	/**
	 * Used by start to reload the position by id, so the name stored is whatever this service
	 * returns at that moment.
	 */
	@Resource(name = "orgPositionService")
	private ORGPositionService orgPositionService;
	@Autowired
	private ORGPositionsPersonsHistoryRepository orgPositionsPersonsHistoryRepository;
	/**
	 * Supplies the persons assigned to a position; only save4UpdatePositionName uses it.
	 */
	@Resource(name = "orgPositionsPersonsService")
	private ORGPositionsPersonsService orgPositionsPersonsService;
	/**
	 * These descriptors stand for the executions of start, end, findByPersonId,
	 * findByPositionIdAndPersonId and save4UpdatePositionName, in that order. Each call passes one
	 * to the aspect so it can look up that method's transaction settings.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;

	static {
		// Must fill the descriptors before any public method runs, because each of those methods
		// passes one to the aspect.
		ajc$preClinit();
	}

	// 各公开方法经事务切面转到对应的 *_aroundBody 方法执行
	@Override
	@Transactional(value = "rsTenantTransactionManager", readOnly = false)
	public void start(String positionId, String personId) {
		// The array holds the instance at index 0 and the parameters from index 1 onward, which is
		// the layout the closure reads back.
		AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
		Object[] args = new Object[3];
		args[0] = this;
		args[1] = positionId;
		args[2] = personId;
		// The aspect starts a read-write transaction based on this method's descriptor, then runs
		// the closure inside it.
		aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
				new ORGPositionsPersonsHistoryServiceImpl$AjcClosure1(args), ajc$tjp_0);
	}

	@Override
	@Transactional(value = "rsTenantTransactionManager", readOnly = false)
	public void end(String positionId, String personId) {
		AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
		Object[] args = new Object[3];
		args[0] = this;
		args[1] = positionId;
		args[2] = personId;
		aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
				new ORGPositionsPersonsHistoryServiceImpl$AjcClosure3(args), ajc$tjp_1);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ORGPositionsPersonsHistory> findByPersonId(String personId) {
		AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
		Object[] args = new Object[2];
		args[0] = this;
		args[1] = personId;
		// The aspect returns Object, hence the unchecked cast back to the repository's list.
		return (List<ORGPositionsPersonsHistory>) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
				this, new ORGPositionsPersonsHistoryServiceImpl$AjcClosure5(args), ajc$tjp_2);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ORGPositionsPersonsHistory> findByPositionIdAndPersonId(String positionId, String personId) {
		AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
		Object[] args = new Object[3];
		args[0] = this;
		args[1] = positionId;
		args[2] = personId;
		return (List<ORGPositionsPersonsHistory>) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
				this, new ORGPositionsPersonsHistoryServiceImpl$AjcClosure7(args), ajc$tjp_3);
	}

	/**
	 * 岗位名称修改后，岗位人员历史表需要变更
	 */
	@Override
	@Transactional(value = "rsTenantTransactionManager", readOnly = false)
	public void save4UpdatePositionName(ORGPosition position) {
		AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
		Object[] args = new Object[2];
		args[0] = this;
		args[1] = position;
		aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
				new ORGPositionsPersonsHistoryServiceImpl$AjcClosure9(args), ajc$tjp_4);
	}

	static final void start_aroundBody0(ORGPositionsPersonsHistoryServiceImpl instance, String positionId,
			String personId) {
		// Both lookups feed names into the row, so the history keeps the names as they are now
		// even if they change later.
		ORGPosition orgPosition = instance.orgPositionService.get(positionId);
		ORGPerson orgPerson = instance.orgPersonService.get(personId);
		ORGPositionsPersonsHistory positionsPersonsHistory = new ORGPositionsPersonsHistory();
		positionsPersonsHistory.setOrgPositionId(positionId);
		positionsPersonsHistory.setOrgPersonId(personId);
		positionsPersonsHistory.setOrgPositionName(orgPosition.getName());
		positionsPersonsHistory.setOrgPersonName(orgPerson.getName());
		// Only the start time is set; the end time stays null, and a null end time is what end
		// treats as an open row.
		positionsPersonsHistory.setStartTime(new Date());
		instance.orgPositionsPersonsHistoryRepository.save(positionsPersonsHistory);
	}

	static final void end_aroundBody2(ORGPositionsPersonsHistoryServiceImpl instance, String positionId,
			String personId) {
		// May hold several rows for the same pair, one per earlier assignment; an empty list
		// leaves nothing to do.
		List<ORGPositionsPersonsHistory> ppHistoryList =
				instance.orgPositionsPersonsHistoryRepository.findByOrgPositionIdAndOrgPersonId(positionId, personId);
		for (ORGPositionsPersonsHistory pp : ppHistoryList) {
			// Rows that are already closed keep their end time. Every open row is closed, so
			// duplicate open rows for the pair are all ended.
			if (pp.getEndTime() == null) {
				pp.setEndTime(new Date());
				instance.orgPositionsPersonsHistoryRepository.save(pp);
			}
		}
	}

	static final List<ORGPositionsPersonsHistory> findByPersonId_aroundBody4(ORGPositionsPersonsHistoryServiceImpl instance,
			String personId) {
		// Newest assignment first, ordered by start time.
		return instance.orgPositionsPersonsHistoryRepository.findByOrgPersonIdOrderByStartTimeDesc(personId);
	}

	static final List<ORGPositionsPersonsHistory> findByPositionIdAndPersonId_aroundBody6(
			ORGPositionsPersonsHistoryServiceImpl instance, String positionId, String personId) {
		return instance.orgPositionsPersonsHistoryRepository.findByOrgPositionIdAndOrgPersonId(positionId, personId);
	}

	static final void save4UpdatePositionName_aroundBody8(ORGPositionsPersonsHistoryServiceImpl instance,
			ORGPosition position) {
		// 该岗位的人员数据
		List<ORGPositionsPersons> orgPositionsPersonsList = instance.orgPositionsPersonsService.findByOrgPositionID(position.getId());
		String positionId = position.getId();
		// For a position with two listed persons, this closes their open rows and writes two new
		// rows carrying the position's current name.
		for (ORGPositionsPersons orgPositionsPersons : orgPositionsPersonsList) {
			String personId = orgPositionsPersons.getOrgPersonID();
			// End must come before start: end closes every open row for the pair, so the reverse
			// order would also close the row just opened. Both calls go through the public methods
			// and so through the transaction aspect again. Because start reloads the position by
			// id, the new name must already be retrievable from orgPositionService.
			instance.end(positionId, personId);
			instance.start(positionId, personId);
		}
	}

	/**
	 * Builds each descriptor from the method's name, declaring class, parameter types, parameter
	 * names and return type. These must match the five public methods, because the aspect resolves
	 * their transaction settings through them.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("ORGPositionsPersonsHistoryServiceImpl.java",
				ORGPositionsPersonsHistoryServiceImpl.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "start", "net.garvolor.service.impl.ORGPositionsPersonsHistoryServiceImpl",
						"java.lang.String:java.lang.String", "positionId:personId", "", "void"), 40);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "end", "net.garvolor.service.impl.ORGPositionsPersonsHistoryServiceImpl",
						"java.lang.String:java.lang.String", "positionId:personId", "", "void"), 54);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "findByPersonId",
						"net.garvolor.service.impl.ORGPositionsPersonsHistoryServiceImpl", "java.lang.String", "personId", "",
						"java.util.List"), 65);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "findByPositionIdAndPersonId",
						"net.garvolor.service.impl.ORGPositionsPersonsHistoryServiceImpl", "java.lang.String:java.lang.String",
						"positionId:personId", "", "java.util.List"), 70);
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "save4UpdatePositionName",
						"net.garvolor.service.impl.ORGPositionsPersonsHistoryServiceImpl", "net.garvolor.entity.ORGPosition",
						"position", "", "void"), 76);
	}

}
